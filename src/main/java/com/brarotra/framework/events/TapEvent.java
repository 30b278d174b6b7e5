/*
 * SingleTap event carrying the tapped screen point in whole pixels.
 */
package com.brarotra.framework.events;

public class TapEvent extends AbstractEvent
{
	private final int x, y;

	public TapEvent(int x, int y)
	{
		super(EventType.SingleTap);
		this.x = x;
		this.y = y;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}
}
