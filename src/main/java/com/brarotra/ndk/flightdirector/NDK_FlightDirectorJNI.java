/*
 * Static native entry points backing Line. Each per-line function takes the native pointer as an
 * int followed by the Java Line, and FloatArray arguments are passed the same way as a pointer and
 * an object. new_Line returns a pointer that delete_Line releases, and Line_initiate takes no
 * pointer because it acts on no single line.
 */
package com.brarotra.ndk.flightdirector;

import com.brarotra.ndk.graphics.FloatArray;

public class NDK_FlightDirectorJNI {
	public final static native int new_Line();
	
	/**
	 * Line.delete calls this only when its handle owns the pointer.
	 */
	public final static native void delete_Line(int cPtr);
	
	public final static native void Line_initiate(int texId1, int texId2);
	
	public final static native void Line_attachPlane(int cPtr, Line line, float r, float g, float b);
	
	public final static native void Line_render(int cPtr, Line line, float elapsedTime);
	
	public final static native boolean Line_addPoint(int cPtr, Line line, float x, float y, boolean last);
	
	public final static native int Line_tryHelicopterLandable(int cPtr, Line line, int ports_cPtr, FloatArray ports);
	
	public final static native int Line_tryPlaneLandable(int cPtr, Line line, int ports_cPtr, FloatArray ports);
	
	public final static native void Line_convertLines(int cPtr, Line line);
	
	public final static native boolean Line_isFinished(int cPtr, Line line);
	
	public final static native void Line_setReadyToLand(int cPtr, Line line, boolean readyToLand);
	
	public final static native void Line_finishLine(int cPtr, Line line);
	
	public final static native boolean Line_track(int cPtr, Line line, float movement, int trackInfoCPtr, FloatArray trackInfo);
}
