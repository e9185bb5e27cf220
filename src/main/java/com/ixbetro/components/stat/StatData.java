/*
 * The returned pairs suit HttpConnection.create, which form-encodes them.
 */
package com.ixbetro.components.stat;

import com.ixbetro.util.Pair;

import java.util.List;

/**
 * 一条统计记录，按请求参数上报。
 */
public interface StatData {

	List<Pair> toHttpParams();
}
