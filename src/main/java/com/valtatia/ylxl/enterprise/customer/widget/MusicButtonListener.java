package com.valtatia.ylxl.enterprise.customer.widget;

/**
 * Registered on MusicController with setMusicControllerButtonListener; MusicController makes no
 * calls on it.
 */
public interface MusicButtonListener {
}
