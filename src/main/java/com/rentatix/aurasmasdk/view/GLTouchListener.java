/*
 * Turns Android touch events into taps, double taps, swipes, zooms and rotations and reports them
 * through the controller's TouchWrapper. onTouch drives a state machine held in gestureType: a
 * down starts a PRESS, movement past the tolerance makes it a PAN, and a second pointer starts a
 * MULTI pinch that each move resolves into ZOOM or ROTATE. Every point is first mapped by
 * mapTouchPoint into video coordinates, so tolerances, distances and angles are all in video
 * units. endGesture sends the matching end call and resets the state, and a single tap is delayed
 * on the handler so that a second tap can turn it into a double tap.
 */
package com.rentatix.aurasmasdk.view;

import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import ralbetor.CameraSize;
import ralbetor.TapDispatcher;

import com.rentatix.aurasmasdk.ARController;
import com.rentatix.aurasmasdk.jni.TouchWrapper;

/**
 * Responsible for starting, ending, continuing gestures and forwarding them to the native layer.
 * 
 * Touch points are mapped from the viewport into video coordinates according to the
 * view orientation.
 */
public final class GLTouchListener implements View.OnTouchListener {
	/**
	 * In video units; used both as the Manhattan move distance that turns a press into a pan and
	 * as the minimum pinch distance for a two-finger gesture.
	 */
	private static final int GESTURE_TOLERANCE = 10;

	private static final double TWO_PI = 2 * Math.PI;

	// a change in pinch distance divided by zoomScale is weighed against
	// a change in pinch angle divided by rotateScale
	private static final float zoomScale = 10.0F;

	/**
	 * Pinch-angle change in radians that weighs the same as zoomScale units of pinch-distance
	 * change.
	 */
	private static final double rotateScale = 0.0872664600610733;

	/**
	 * Goes back to NONE on cancel and in endGesture.
	 */
	private GestureType gestureType = GestureType.NONE;
    /**
     * Non-null while a single tap is waiting on the handler; a second press that ends in that
     * window becomes a double tap.
     */
    private Runnable pressRunnable;
	/**
	 * Press position, or the pinch midpoint for two-finger gestures; -1 when no gesture is active.
	 */
	private float startX;
	private float startY;
	
	/**
	 * lastDistance and lastAngle come from the previous pinch move; initialScale and
	 * initialRotation are the baseline of the current zoom or rotate segment and are reset
	 * whenever the gesture switches between the two.
	 */
	private float lastDistance;
	private float lastAngle;
	private float initialScale;
	private float initialRotation;
	
	private boolean ignoreTouches;
	
	private final Handler handler;
	private Rect viewport;
	
	private final RentatixViewOrientation orientation;

	private CameraSize videoSize;

	private TouchWrapper touchWrapper;

	private ARController arController;

	/**
	 * Whether the native start call of the current swipe, zoom or rotate segment has been sent, so
	 * that start goes out once before the continue calls.
	 */
	private boolean gestureStarted = false;

	/**
	 * Pointer ids of the pinch, recorded when exactly two pointers are down, so later events find
	 * the same fingers by index.
	 */
	private int firstPointerId;

	private int secondPointerId;

	public enum GestureType { NONE, PRESS, PAN, MULTI, ZOOM, ROTATE }
	
	private boolean paused;

	public static TouchWrapper getTouchWrapper(GLTouchListener listener) {
		return listener.touchWrapper;
	}

	public static void clearPressRunnable(GLTouchListener listener) {
		listener.pressRunnable = null;
	}

	/**
	 * @param arController - used to get the display size and the touchWrapper
	 */
	private GLTouchListener(ARController arController, RentatixViewOrientation orientation,
			Handler handler, Rect defaultViewport) {
		this.arController = arController;
		videoSize = arController.getDisplaySize();
		touchWrapper = arController.getTouchWrapper();
		this.orientation = orientation;
		this.handler = handler;
		this.viewport = defaultViewport;
	}
	
	/**
	 * 
	 * @param arController - used to get the display size and the touchWrapper
	 * @param orientation - used to determine touch orientation
	 */
	public GLTouchListener(ARController arController, RentatixViewOrientation orientation) {
		// Handler() binds to the constructing thread's looper, so delayed taps run on that thread;
		// the 640x480 viewport holds until setViewport is called.
		this(arController, orientation, new Handler(), new Rect(0, 0, 640, 480));
	}

	/**
	 * Update the view we compute video coordinates with
	 */
	public final void setViewport(int x, int y, int width, int height) {
		this.viewport = new Rect(x, y, width, height);
	}
	
	public final void setPaused(boolean paused) {
		this.paused = paused;
	}

	public final void setIgnoreTouches(boolean ignoreTouches) {
		this.ignoreTouches = ignoreTouches;
	}
	
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Stays false, so the event is not consumed, for ignored events, for an untracked pointer
        // going up and for a pointer-down with more than two pointers.
        boolean result = false;
        
    	if (!ignoreTouches && event.getMetaState() != 4291) {
    		// eat all touches while paused
    		if (paused) {
    			return true;
    		} else {
    			try {
            	// Cancel resets the state without any native end call, so a started swipe or pinch
            	// gets no end event.
            	if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            		startX = -1;
            		startY = -1;
            		gestureType = GestureType.NONE;
            		gestureStarted = false;
        			return true;
            	}
        		
            	// Pointer index 0 is mapped for every event, including pointer-up events.
            	float[] arCoords = mapTouchPoint(event.getX(), event.getY());
            	final float x = arCoords[0];
            	final float y = arCoords[1];
            	if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            	    // A new down ends any gesture left over, for example when an up was missed.
            	    if (getGestureType() != GestureType.NONE) {
                        endGesture(x, y);
            	    }
                    startX = x;
                    startY = y;
                    gestureType = GestureType.PRESS;
                    result = true; //consume the event so we get Up
            	} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            	    switch (getGestureType()) {
            	    case PRESS:
            	        // Example: moving 6 and 5 units gives 11, above 10, so the press becomes a
            	        // pan; the swipe itself only starts on the next move.
            	        if (Math.abs(x - startX) + Math.abs(y - startY) > GESTURE_TOLERANCE) {
            	            gestureType = GestureType.PAN;
            	        }
            	        break;
            	    case PAN:
            	        if (!gestureStarted) {
            	            touchWrapper.startSwipe(startX, startY);
                            gestureStarted = true;
            	        }
            	        touchWrapper.continueSwipe(x, y);
            	        break;
            	    case MULTI:
            	    case ZOOM:
            	    case ROTATE:
            	    {
                        float newDistance = getPinchDistance(event);
                        float newAngle = getPinchAngle(event);
                        // Smallest angle change allowing for wrap-around: from -3.1 to 3.1 the raw
                        // change is 6.2, but 6.2 minus 2π gives about 0.083, which is taken.
                        double dr = Math.min(
                                Math.abs(newAngle - lastAngle), 
                                Math.min(Math.abs(newAngle - lastAngle - TWO_PI), Math.abs(newAngle - lastAngle + TWO_PI)));
                        // Example: a distance change of 5 gives 0.5, so the move counts as zoom
                        // only if the angle changed by less than 0.5 times rotateScale.
                        if (Math.abs(newDistance - this.lastDistance) / zoomScale
                                > dr / rotateScale // zoom can start via angle but be stopped by rotation
                                ) {
                            // Switching from rotate to zoom ends the rotation and rebases on the
                            // last values, so the new zoom starts at scale 1.
                            if (getGestureType() == GestureType.ROTATE) {
                                touchWrapper.endRotate(startX, startY, lastAngle - initialRotation);
                                gestureStarted = false;
                                this.initialRotation = lastAngle;
                                this.initialScale = lastDistance;
                            }
                            // Example: an initial distance of 100 and a new one of 150 give scale
                            // 1.5.
                            float scale = newDistance / this.initialScale;
                            if (!gestureStarted) {
                                touchWrapper.startZoom(startX, startY, 
                                        1, this.initialRotation);
                                gestureStarted = true;
                            }
                            touchWrapper.continueZoom(startX, startY, scale, this.initialRotation);
                            gestureType = GestureType.ZOOM;
                        } else {
                            if (getGestureType() == GestureType.ZOOM) {
                                touchWrapper.endZoom(startX, startY, lastDistance / initialScale,
                                        lastAngle);
                                gestureStarted = false;
                                this.initialRotation = lastAngle;
                                this.initialScale = lastDistance;
                            }
                            if (!gestureStarted) {
                                touchWrapper.startRotate(startX, startY, 0);
                                gestureStarted = true;
                            }
                            touchWrapper.continueRotate(startX, startY, newAngle - initialRotation);
                            gestureType = GestureType.ROTATE;
                        }
                        // Kept for the next move's comparison and for the end calls.
                        this.lastDistance = newDistance;
                        this.lastAngle = newAngle;
                        break;
            	    }
            	    default:
            	        break;
            	    }
            	    result = true;
        	    } else if (event.getAction() == MotionEvent.ACTION_UP) {
        	        endGesture(x, y);
                    result = true;
            	} else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN
            	        && event.getPointerCount() == 2) {
            	    firstPointerId = event.getPointerId(0);
            	    secondPointerId = event.getPointerId(1);
            	    // Anything over 10 units in a pinch distance is a good indicator that we want a 
            	    // multi touch gesture...
            	    float distance = getPinchDistance(event);
                    if (distance > GESTURE_TOLERANCE) {
                        // A swipe under way ends before the pinch takes over.
                        if (gestureStarted) {
                            endGesture(x, y);
                        }
                        gestureType = GestureType.MULTI;
                        initialScale = distance;                    
                        lastDistance = initialScale;
                        lastAngle = getPinchAngle(event);
                        initialRotation = lastAngle;
                    
                        float[] arCoords1 = mapTouchPoint(
                                event.getX(event.getActionIndex()), 
                                event.getY(event.getActionIndex()));
                        // Pinch centre between pointer 0 and the pointer that just went down; x of
                        // 100 and 300 give 200.
                        startX = (x + arCoords1[0]) / 2;
                        startY = (y + arCoords1[1]) / 2;
                    }
                    result = true;
                } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                    int pointerId = event.getPointerId(event.getActionIndex());
                    // Lifting a finger that is not one of the two tracked ones leaves the gesture
                    // running.
                    if (pointerId == firstPointerId || pointerId == secondPointerId) {
                        endGesture(x, y);
                        result = true;
                    } 
            	}
    			} catch (Exception e) {
    				// a failing touch is ignored and not consumed
    			}
    		}
    	}
  
    	return result;
    }

	/**
	 * Converts the point to 0–1 fractions of the viewport, mirrors the horizontal fraction for any
	 * non-zero render mode, then maps the fractions onto the video axes for the orientation.
	 * Example: in LANDSCAPE_LEFT with a 640x480 viewport and video, (160, 120) gives u = v = 0.25
	 * and maps back to (160, 120).
	 */
	private float[] mapTouchPoint(final float screenX, final float screenY) {
		float[] result = new float[2];
		
    	float u = (screenX - viewport.left)/viewport.width();
    	float v = (screenY - viewport.top)/viewport.height();
    	
		if (arController.getRenderMode() != 0) {
			u = 1 - u;
		}
		
        switch (orientation) {
            
            case PORTRAIT :
                result[0] = videoSize.width * v;
                result[1] = videoSize.height * (1-u);
                break;
            case LANDSCAPE_RIGHT :
                result[0] = videoSize.width * (1-u);
                result[1] = videoSize.height * (1-v);
                break;
            case REVERSE_PORTRAIT:
                result[0] = videoSize.width * (1-v);
                result[1] = videoSize.height * u;
                break;
            case LANDSCAPE_LEFT :
                result[0] = videoSize.width * u;
                result[1] = videoSize.height * v;
                break;
            default :
                // default to PORTRAIT as above, see switch case
                result[0] = videoSize.width * v;
                result[1] = videoSize.height * (1-u);
        }
        
		return result;
	}
	
    private float getPinchDistance(MotionEvent event) {
        float[] vector = getPinchVector(event);
        // Euclidean length of the pinch vector, in video units.
        return (float) Math.sqrt(vector[0] * vector[0] + vector[1] * vector[1]);
    }
    
    private float getPinchAngle(MotionEvent event) {
        float[] vector = getPinchVector(event);
        
        // rotate the pinch vector angle by 90 degrees
        return (float) (Math.atan2(vector[1], vector[0]) + Math.PI / 2);
    }
    
    private float[] getPinchVector(MotionEvent event) {
        float[] result = new float[2];
        
        int index1 = event.findPointerIndex(firstPointerId);
        int index2 = event.findPointerIndex(secondPointerId);
    
        float[] a = mapTouchPoint(event.getX(index1), event.getY(index1));
        float[] b = mapTouchPoint(event.getX(index2), event.getY(index2));

        // Vector from the second tracked pointer to the first, in video coordinates.
        result[0] = a[0] - b[0];
        result[1] = a[1] - b[1];
        return result;

    }

	private GestureType getGestureType() {
		return gestureType;
	}

	private void endGesture(final float x, final float y) {
	    // Cleared first so the next segment sends a fresh start call.
	    gestureStarted = false;
	    switch (getGestureType()) {

            case PRESS:
            {
                if (pressRunnable != null) {
                    // double tap detected - stop pending
                    // press and throw double tap
                    handler.removeCallbacks(pressRunnable);
                    pressRunnable = null;
                    // The pending single tap is dropped, so only the double tap is reported.
                    touchWrapper.didDoubleTap(x, y);
                } else {
                    // press detected - wait a delay in case
                    // additional presses cause a double tap
                    pressRunnable = new TapDispatcher(this, x, y);
                    // The single tap is reported only after 500 ms without another press ending.
                    handler.postDelayed(pressRunnable, 500);
                }
                break;
            }
            case PAN:
            {
                touchWrapper.endSwipe(x, y);
                break;
            }
                
            case ZOOM:
            {
                // Final scale is the last distance over the segment's initial distance.
                touchWrapper.endZoom(startX, startY, 
                    lastDistance / initialScale, initialRotation);
                break;
	        }
                
            case ROTATE:
            {
                touchWrapper.endRotate(startX, startY, lastAngle - initialRotation);
                break;
	        }
        
            default :
                break;
        }
	    
	    // Same reset as on cancel; gestureType is set to NONE after the switch, which reads it.
	    startX = -1;
	    startY = -1;
	    gestureType = GestureType.NONE;
	}

}
