/*
 * Every kind of event; listeners register under one of these keys.
 */
package com.brarotra.framework.events;

public enum EventType
{
	MainMenu,
	SelectLevel,
	LoadLevel,
	Tutorial,
	HighScore,
	Restart,
	SoundOn,
	SoundOff,
	SingleTap,
	Arrive,
	Captured,
	ReadyToLand,
	Landed,
	Warning,
	Crash
}
