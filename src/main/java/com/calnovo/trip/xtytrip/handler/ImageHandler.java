/*
 * A plain Android Handler subclass with no members of its own.
 */
package com.calnovo.trip.xtytrip.handler;

import android.os.Handler;

public class ImageHandler extends Handler {
}
