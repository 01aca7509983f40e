/*
 * Bitmap helpers. clearBlank crops away the border of rows and columns whose pixels all exactly
 * equal mBackColor, then keeps a padding margin clamped to the image. convertRGBToHex builds a
 * "#"-prefixed string from two digit parts for each of three colour components. Both are instance
 * methods, and clearBlank reads the mBackColor field as the colour to trim.
 */
package com.velneno.module_tone.ui.mui.new_code;

import android.graphics.Bitmap;
import android.graphics.Color;

public class PenUtlis {

    //空白区域
    public Bitmap clearBlank(Bitmap mBitmap,int padding) {
        // A null bitmap returns null without any scanning.
        if(mBitmap==null) return null;
        int HEIGHT = mBitmap.getHeight();
        int WIDTH = mBitmap.getWidth();
        //图片上下左右坐标，裁剪图片需要
        int top = 0; //上
        int left= 0; //左
        int right= 0; //右
        int buttom= 0; //下


        boolean isStop;
        //扫描像素点判断clipTop；
        int[] ApixelsX=new int[WIDTH];

        // Finds the first row from the top holding a pixel that differs from mBackColor; the inner
        // break stops at that pixel and isStop ends the outer loop.
        for(int i=0;i<HEIGHT;i++){
            // Reads row i into ApixelsX with stride WIDTH, one row high.
            mBitmap.getPixels(ApixelsX, 0,WIDTH, 0, i, WIDTH, 1);
            isStop=true;
            for(int j=0;j<WIDTH;j++){
                if(ApixelsX[j]!=mBackColor){
                    isStop=false;
                    top=i;
                    break;
                }
            }
            if(isStop==false){
                break;
            }
        }
        //扫描像素点判断clipBottom；
        for(int i=HEIGHT-1;i >=0;i--){
            mBitmap.getPixels(ApixelsX, 0,WIDTH, 0, i, WIDTH, 1);
            isStop=true;
            for(int j=0;j<WIDTH;j++){
                if(ApixelsX[j]!=mBackColor){
                    isStop=false;
                    buttom=i;
                    break;
                }
            }
            if(isStop==false){
                break;
            }
        }
        //扫描像素点判断clipLeft；
        int[] ApiyelsX=new int[HEIGHT];

        for(int i=0;i<WIDTH;i++){
            // Width 1 with stride 1 reads column i into ApiyelsX, one pixel per row from top to
            // bottom.
            mBitmap.getPixels(ApiyelsX, 0,1, i, 0, 1, HEIGHT);
            isStop=true;
            for(int j=0;j<HEIGHT;j++){
                if(ApiyelsX[j]!=mBackColor){
                    isStop=false;
                    left=i;
                    break;
                }
            }
            if(isStop==false){
                break;
            }
        }


        //扫描像素点判断clipRight；
        for(int i=WIDTH-1;i >0;i--){
            mBitmap.getPixels(ApiyelsX, 0,1, i, 0, 1, HEIGHT);
            isStop=true;
            for(int j=0;j<HEIGHT;j++){
                if(ApiyelsX[j]!=mBackColor){
                    isStop=false;
                    right=i;
                    break;
                }
            }

            if(isStop==false){
                break;
            }

        }

        //切割图片
        int newPadding = padding;
        // A negative padding is treated as no padding.
        if(newPadding<0){
            newPadding = 0;
        }

        // Example: left 20 with padding 8 becomes 12, and left 5 becomes 0.
        if( (left-newPadding)<=0 ){
            left=0;
        }else{
            left-=newPadding;
        }

        if( (top-newPadding)<=0 ){
            top = 0;
        }else{
            top -= newPadding;
        }

        // Example: with WIDTH 100, right 90 and padding 8 becomes 98, and padding 20 clamps it to
        // 99.
        if( (right+newPadding)<=WIDTH-1){
            right += newPadding;
        }else{
            right = WIDTH-1;
        }

        if( (buttom+newPadding)<=HEIGHT-1){
            buttom += newPadding;
        }else{
            buttom = HEIGHT-1;
        }



        // The crop starts at (left, top) and is right-left wide and bottom-top high in source
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(mBitmap, left, top, right-left , buttom-top);    //剪切图片

        return bitmap;
    }


    /**
     * The comparison is exact on the whole int, so a pixel that differs from this colour in any
     * channel counts as content.
     */
    private int mBackColor = Color.TRANSPARENT; //透明色作为底色


    /**
     * 将RGB颜色表示法转换为16进制
     */
    public String convertRGBToHex(int r,int g,int b) {
        String R, G, B;
        StringBuffer sb = new StringBuffer();

        // Each component is split into a high part c / 16 and a low part c % 16, and each part
        // gets its text from its branch chain; a value of 9 gives "0" then "9".
        R = r / 16 == 10 ? "" :
                r / 16 == 11 ? "" :
                r / 16 == 12 ? "" :
                r / 16 == 13 ? "" :
                r / 16 == 14 ? "" :
                r / 16 == 15 ? "" : String.valueOf( r / 16) ;

        R += r % 16 == 10 ? "" :
                r % 16 == 11 ? "" :
                r % 16 == 12 ? "" :
                r % 16 == 13 ? "" :
                r % 16 == 14 ? "" :
                r % 16 == 15 ? "" : String.valueOf( r % 16) ;

        G = g / 16 == 10 ? "" :
                g / 16 == 11 ? "" :
                        g / 16 == 12 ? "" :
                                g / 16 == 13 ? "" :
                                        g / 16 == 14 ? "" :
                                                g / 16 == 15 ? "" : String.valueOf( g / 16) ;

        G += g % 16 == 10 ? "" :
                g % 16 == 11 ? "" :
                        g % 16 == 12 ? "" :
                                g % 16 == 13 ? "" :
                                        g % 16 == 14 ? "" :
                                                g % 16 == 15 ? "" : String.valueOf( g % 16) ;

        B = b  / 16== 10 ? "" :
                b  / 16== 11 ? "" :
                        b  / 16== 12 ? "" :
                                b  / 16== 13 ? "" :
                                        b  / 16== 14 ? "" :
                                                b  / 16== 15 ? "" : String.valueOf( b  / 16) ;

        B += b  % 16 == 10 ? "" :
                b  % 16 == 11 ? "" :
                        b  % 16 == 12 ? "" :
                                b  % 16 == 13 ? "" :
                                        b  % 16 == 14 ? "" :
                                                b  % 16 == 15 ? "" : String.valueOf( b  % 16) ;

        // Output is "#" followed by the red, green and blue parts in that order.
        sb.append("#");
        sb.append(R);
        sb.append(G);
        sb.append(B);

        return sb.toString();
    }
}
