/*
 * Opens PictureSelector to pick one image and delivers it through forResult. There are two gallery
 * variants and two camera variants, each with and without cropping. The gallery variants show a
 * four-column grid that includes a camera tile, with preview turned off. The camera variants go
 * straight to capture with no grid settings. Every variant turns compression on with the 100 KB
 * floor. Only the crop-enabled overloads pass an aspect ratio.
 */
package com.syrirel.order.common.utils

import android.app.Activity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType

/**
 * Single-image pickers built on PictureSelector. requestCode is passed to forResult, and the
 * activity matches it in onActivityResult.
 */
class PictureManager {


    companion object {

        /**
         *
         * @param activity
         * @param isCrop 是否裁剪
         * @param cropWidht 裁剪是宽*高 0*0会出现方形裁剪
         * @param cropHeight
         */
        fun getSingleImageForAlbum(
            activity: Activity,
            isCrop: Boolean,
            cropWidht: Int,
            cropHeight: Int,
            requestCode: Int
        ) {
            // isCrop and the width/height pair are passed straight to the builder. With isCrop
            // false, the aspect ratio is still set but cropping is disabled.
            PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .imageSpanCount(4)// 每行显示个数
                .isCamera(true)
                .previewImage(false)
                .enableCrop(isCrop)
                .compress(true)
                .withAspectRatio(cropWidht, cropHeight)
                .minimumCompressSize(100)
                .forResult(requestCode)
        }

        //只有压缩
        fun getSingleImageForAlbum(
            activity: Activity,
            requestCode: Int
        ) {
            // Same gallery setup as the crop overload, but with cropping explicitly off and no
            // aspect ratio.
            PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .imageSpanCount(4)// 每行显示个数
                .isCamera(true)
                .previewImage(false)// 是否可预览图片
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(requestCode)
        }


        fun getSingleImageForCamera(
            activity: Activity,
            isCrop: Boolean,
            cropWidht: Int,
            cropHeight: Int,
            requestCode: Int
        ) {
            // openCamera skips the gallery grid, so span count, camera tile and preview options
            // are not set here.
            PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .enableCrop(isCrop)
                .compress(true)
                .withAspectRatio(cropWidht, cropHeight)
                .minimumCompressSize(100)
                .forResult(requestCode)
        }

        fun getSingleImageForCamera(
            activity: Activity,
            requestCode: Int
        ) {
            // Camera capture with compression only. This mirrors the compress-only gallery
            // overload.
            PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .enableCrop(false)
                .compress(true)
                .minimumCompressSize(100)
                .forResult(requestCode)
        }

    }
}
