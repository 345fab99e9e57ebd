/*
 * Finds up to num faces with the platform FaceDetector and returns one square box per face found.
 * It works on an RGB_565 copy of the source, the format FaceDetector reads.
 */
package com.miribex.lib.face;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.FaceDetector;

public class EasyDetector {


    /**
     * 人脸检测
     *
     * @param bitmap 源图
     * @param num    需要检测的个数
     * @return 检测到的人脸区域
     */
    public static Rect[] detector(Bitmap bitmap, int num) {
        // the detector needs an even width: an odd last column is left out
        Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth() / 2 * 2, bitmap.getHeight())
                .copy(Bitmap.Config.RGB_565, true);
        int width = bitmap2.getWidth();
        int height = bitmap2.getHeight();

        // num caps how many faces findFaces fills into myFace.
        FaceDetector myFaceDetect = new FaceDetector(width, height, num);
        FaceDetector.Face[] myFace = new FaceDetector.Face[num];

        int DetectedCount = myFaceDetect.findFaces(bitmap2, myFace);

        Rect[] rects = new Rect[DetectedCount];
        for (int i = 0; i < rects.length; i++) {
            FaceDetector.Face face = myFace[i];

            PointF myMidPoint = new PointF();
            face.getMidPoint(myMidPoint);

            float myEyesDistance = face.eyesDistance();
            // Each side sits two eye distances from the midpoint, so midpoint (100,120) with
            // distance 20 gives (60,80,140,160); the box can reach past the bitmap edges.
            rects[i] = new Rect(
                    (int) (myMidPoint.x - myEyesDistance * 2),
                    (int) (myMidPoint.y - myEyesDistance * 2),
                    (int) (myMidPoint.x + myEyesDistance * 2),
                    (int) (myMidPoint.y + myEyesDistance * 2));
        }
        return rects;
    }
}
