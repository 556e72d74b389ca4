package com.drarefen.epos.provider.device.genericCamera

import com.drarefen.epos.extension.encodeUtf8
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder

import kotlin.jvm.JvmStatic

/**
 * Stateless holder of the camera picture requests. Each call builds one request and returns the
 * tag from send(), which identifies that request's callback.
 */
class EPGenericCameraRequest {

    companion object {

        /**
         * Start get picture URL.
         *
         * @param cameraUrl the camera's url
         * @param pictureId the identifier of the picture on the server
         * @return a tag to identify the request.
         */
        @JvmStatic
        fun startGetPictureURL(cameraUrl: String, pictureId: String): Int =
                EPRequestBuilder.create()
                        .headerContentTypeJsonUtf8()
                        .setUrl("setup", "devices", cameraUrl.encodeUtf8(), "pictures", pictureId, "url")
                        .send()

        /**
         * Start get picture with getcamera.
         *
         * @param cameraUrl the camera's url
         * @param pictureId the picture id
         * @return tag tag that will be used to call the request callback
         */
        @JvmStatic
        fun startGetPicturewithCamera(cameraUrl: String, pictureId: String): Int =
                EPRequestBuilder.create()
                        .headerContentTypeJsonUtf8()
                        .setUrl("setup", "devices", cameraUrl.encodeUtf8(), "pictures", pictureId)
                        .send()

        /**
         * Start get pictures.
         *
         * @param cameraUrl the camera's url
         * @param from the start time
         * @param to the end time
         * @return tag tag that will be used to call the request callback
         */
        @JvmStatic
        fun startGetPictures(cameraUrl: String, from: Long, to: Long): Int =
                EPRequestBuilder.create()
                        .headerContentTypeJsonUtf8()
                        .setUrl("setup", "devices", cameraUrl.encodeUtf8(), "pictures", from.toString(), to.toString())
                        .send()


        /**
         * Remove pictures from camera gallery
         *
         * @param cameraUrl the camera's url
         * @param listPictureId : list of picture ids
         * @return tag tag that will be used to call the request callback
         */
        @JvmStatic
        fun startDeletePictures(cameraUrl: String, listPictureId: String) =
                EPRequestBuilder.create()
                        .setMethod(EPRequest.Method.delete)
                        .setUrl("setup", "devices", cameraUrl.encodeUtf8(), "pictures", listPictureId)
                        .setPostData(null as String?)
                        .send()

        /**
         * Start get picture witch camera take the list of pictures of camera's gallery.
         *
         * @param cameraUrl the camera's url
         * @param from      is the start time for the request.
         * @param to        is the end time for the request.
         * @param offset    is the number of picture to skip.
         * @param size      is the max number of picture.
         * @return tag tag that will be used to call the request callback
         */
        @JvmStatic
        fun startGetPicturesRange(cameraUrl: String, from: Long, to: Long, offset: Int, size: Int): Int {
            // The path order is from, to, offset, size. For example from=1000, to=2000, offset=20,
            // size=10 gives setup/devices/<encoded url>/pictures/1000/2000/20/10. Only cameraUrl
            // is passed through encodeUtf8; the numbers go in as plain decimal text.
            return EPRequestBuilder.create()
                    .headerContentTypeJsonUtf8()
                    .setUrl("setup", "devices", cameraUrl.encodeUtf8(), "pictures", from.toString(), to.toString(), offset.toString(), size.toString())
                    .send()
        }

    }

}
