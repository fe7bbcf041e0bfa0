package com.rentatix.aurasmasdk.qrcodes;

/**
 * A code came into the camera picture, or left it.
 */
public enum QRCodeEventType {
    QR_CODE_FOUND,
    QR_CODE_DROPPED
}
