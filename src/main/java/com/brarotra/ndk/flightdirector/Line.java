/*
 * A Java handle to a native line object, holding its pointer as an int and whether this handle
 * owns that memory. Each instance method passes the pointer and this to NDK_FlightDirectorJNI.
 * delete frees the native object at most once and only when owned, zeroes the pointer, and also
 * runs from finalize.
 */
package com.brarotra.ndk.flightdirector;

import com.brarotra.ndk.graphics.FloatArray;

public class Line {
	private int swigCPtr;
	protected boolean swigCMemOwn;
	public Line(int cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}
	
	public static int getCPtr(Line obj) {
		// A null handle maps to pointer 0.
		return (obj == null) ? 0 : obj.swigCPtr;
	}
	
	@Override
	protected void finalize() {
		delete();
	}
	
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				// Ownership is cleared before freeing, so a second delete, even from finalize,
				// never frees twice.
				swigCMemOwn = false;
				NDK_FlightDirectorJNI.delete_Line(swigCPtr);
			}
			// Non-owning handles just forget the pointer.
			swigCPtr = 0;
		}
	}
	
	public  Line() {
		// Creates a native line that this handle owns.
		this(NDK_FlightDirectorJNI.new_Line(), true);
	}
	
	public static void initiate(int texId1, int texId2) {
		NDK_FlightDirectorJNI.Line_initiate(texId1, texId2);
	}
	
	public void attachPlane(float r, float g, float b) {
		NDK_FlightDirectorJNI.Line_attachPlane(this.swigCPtr, this, r, g, b);
	}
	
	public void render(float elapsedTime) {
		NDK_FlightDirectorJNI.Line_render(this.swigCPtr, this, elapsedTime);
	}
	
	public boolean addPoint(float x, float y, boolean last) {
		return NDK_FlightDirectorJNI.Line_addPoint(this.swigCPtr, this, x, y, last);
	}
	
	public int tryHelicopterLandable(FloatArray ports) {
		// The FloatArray goes over both as its native pointer and as the Java object.
		return NDK_FlightDirectorJNI.Line_tryHelicopterLandable(this.swigCPtr, this, FloatArray.getCPtr(ports), ports);
	}
	
	public int tryPlaneLandable(FloatArray ports) {
		return NDK_FlightDirectorJNI.Line_tryPlaneLandable(this.swigCPtr, this, FloatArray.getCPtr(ports), ports);
	}
	
	public void convertLines() {
		NDK_FlightDirectorJNI.Line_convertLines(this.swigCPtr, this);
	}
	
	public boolean isFinished() {
		return NDK_FlightDirectorJNI.Line_isFinished(this.swigCPtr, this);
	}
	
	public void setReadyToLand(boolean readyToLand) {
		NDK_FlightDirectorJNI.Line_setReadyToLand(this.swigCPtr, this, readyToLand);
	}
	
	public boolean track(float movement, FloatArray trackInfo) {
		  return NDK_FlightDirectorJNI.Line_track(this.swigCPtr, this, movement, FloatArray.getCPtr(trackInfo), trackInfo);
	}
	
	public void finishLine() {
		NDK_FlightDirectorJNI.Line_finishLine(this.swigCPtr, this);
	}
}
