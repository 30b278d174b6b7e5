/*
 * Declares an empty public class with no fields or methods.
 */
package com.brarotra.ndk.flightdirector;

public class NDK_FlightDirector {
}
