// Stand-in for the beldetra face SDK (com.beldetra.sdk), not served by any registry: the camera
// state callback type (obfuscated name a_2) that MoodManagermentActivity's CameraStateCallback
// implements. The app calls no member of it.
package com.beldetra.sdk;

public interface a_2 {
}
