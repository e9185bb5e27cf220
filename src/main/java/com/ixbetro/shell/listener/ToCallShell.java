/*
 * The constant names serve as registry keys, so renaming one changes its event string.
 */
package com.ixbetro.shell.listener;

/**
 * 游戏通知壳的事件
 */
public enum ToCallShell {
	CreateRole, UpgradeLvl, OnlineOneHour, OnlineThreeHour, Register, OpenUserCenter, ConsumeGold, CompleteGuidance
}
