package com.drarefen.epos.models

/**
 * Information kept by CameraManager about the pictures of a camera.
 */
class CameraPicturesInfo
