/*
 * Builds a camera capture intent aimed at a time-named JPEG under /sdcard/<last package segment>/,
 * then shrinks that file in place once the photo exists. useSystemCamera stores the vertical flag
 * in static state and puts the path in the "image" extra. setBitmap, called afterward with that
 * path, decodes it at a sample size from computeSampleSize, turns landscape shots upright when the
 * flag is set, and rewrites the JPEG at falling quality. Because Vertical is shared, setBitmap
 * uses whatever the latest useSystemCamera call stored.
 */
package com.weldevex.syscamera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SysCameraUtil {
	    //是否是垂直摄像
	    private static Boolean Vertical;
		/** 
		 * 设置拍照后的图片
		 */  
		public static void setBitmap(int bitmapHeight,int bitmapWidth,String image,int smallSize)  
	    { 
		    BitmapFactory.Options opts =new BitmapFactory.Options();  
	        opts.inJustDecodeBounds =true;// 设置inJustDecodeBounds为true后，decodeFile并不分配空间，但可计算出原始图片的长度和宽度，即opts.width和opts.height。  
	        BitmapFactory.decodeFile(image, opts);
	        
	        // Passing -1 for minSideLength makes smallSize a pixel cap: 4000x3000 with smallSize
	        // 1000000 gives ceil(sqrt(12)) = 4, kept as 4 after rounding.
	        opts.inSampleSize =computeSampleSize(opts,-1,smallSize);  
	        /** 
	        * 这里一定要将其设置回false，因为之前我们将其设置成了true 
	        * 设置inJustDecodeBounds为false后，decodeFile将分配空间 
	        */  
	        opts.inJustDecodeBounds =false;   
	        System.out.println("sampleSize:"+opts.inSampleSize);
	        Bitmap bmp = BitmapFactory.decodeFile(image, opts);  
	        
	        // The null check stops the Boolean from unboxing when useSystemCamera never stored a
	        // flag; only images wider than tall are rotated.
	        if((Vertical!=null&&Vertical)&&bmp.getHeight()<bmp.getWidth()){//强制垂直时
	            Matrix matrix = new Matrix();  
	            matrix.postRotate(90);
	            // 创建新的图片  
	            bmp=Bitmap.createBitmap(bmp,  0, 0, bmp.getWidth(), bmp.getHeight(), 
	                    matrix, true);  
	        }  
	        
	        System.out.println("bmpHeight:"+bmp.getHeight());
	        System.out.println("bmpWidth:"+bmp.getWidth());
	        /**
	         * compress 中需要的参数
	         * 	第一个参数：图像压缩的格式
	         *  第二个参数：压缩保存质量 0--100
	         *  第三个参数：outputStream 字节输出流
	         */
	        //图像压缩成JPEG格式并写回原路径，品质从100开始逐次降低，直到文件不超过100KB或品质降到0
	        int quality = 100;
	        try {
	        	File f=new File(image);
	            FileOutputStream output;
	          // Each pass truncates the file and rewrites it at a quality 10 lower. The loop stops
	          // once the size in whole KB is at most 100, or after the pass at quality 0.
	          do{
	            output = new FileOutputStream(image);
	            //将图片压缩到流中
	        	 bmp.compress(Bitmap.CompressFormat.JPEG,quality,output);
	        	 // Closing before the loop test makes f.length() count every byte just written.
	        	 output.close();
	        	 // Quality runs 100, 90, … 0; after the pass at 0 it becomes -10 and the loop
	        	 // ends.
	        	 quality-=10;
	          }while(f.length()/1024>100 && quality>=0);
	        } catch (IOException e) {
	            // The error is only printed, so the bitmap is still recycled below.
	            e.printStackTrace();
	        }
	        // Frees the pixel memory; bmp must not be used after this.
	        bmp.recycle();
	    } 
		
		/** 
		 * 使用系统当前时间作为照片的名称(图片保存在/sdcard/包名最后一段/)
		 */  
		public static Intent useSystemCamera(Context context,String packageName,Boolean isVertical){  
	        Vertical=isVertical;
			// A null return means no intent was built, so callers must check before starting an
			// activity.
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {  
	            Toast.makeText(context, "SD卡不可用", Toast.LENGTH_LONG).show();  
	            return null;  
	        }
	        //获取项目名称作为文件夹名称
	        System.out.println("packageName:"+packageName);
			// split takes a regex, so the dot is escaped; a name with no dots yields one element,
			// used whole as the folder.
			String[] Paths=packageName.split("\\.");
			System.out.println("PathsLength:"+Paths.length);
			// For example, "com.weldevex.syscamera" gives "/sdcard/syscamera/".
			String PATH="/sdcard/"+Paths[Paths.length-1]+"/";
			//创建目录
			File destDir = new File(PATH);  
			if (!destDir.exists()) {  
			  destDir.mkdirs();  
			}  
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			//定义文件名称
			String fileName = System.currentTimeMillis() + ".jpg";
			//图片的完整路径
			String image=PATH + fileName;
			// The plain path in "image" lets the caller hand it to setBitmap later, while
			// EXTRA_OUTPUT tells the camera app where to write the full photo.
			intent.putExtra("image", image);
	        intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(image)));
	        return intent; 
	    } 
	    
	 
		/** 
		 * 计算初始采样率
		 */   
		private static int computeInitialSampleSize(
				BitmapFactory.Options options,
				int minSideLength, 
				int maxNumOfPixels) 
		{
			double outWidth =  options.outWidth;
			double outHeight =  options.outHeight;
			int lowerBound = -1;
			if (maxNumOfPixels == -1)
			{
				lowerBound = 1;
			} else
			{
				// Chosen so that the pixel count divided by lowerBound squared is at most
				// maxNumOfPixels. For example, sqrt(12000000/1000000) is about 3.46, which rounds up
				// to 4.
				lowerBound = (int) Math.ceil(Math.sqrt(outWidth*outHeight/maxNumOfPixels));
			} 
			int upperBound = 0;
			if (minSideLength == -1)
			{
				upperBound = 128;
			} else
			{
				// How many times the minimum side fits into each edge: 4000x3000 with 500 gives
				// min(8, 6) = 6.
				upperBound = (int) Math.min(Math.floor(outWidth/minSideLength), Math.floor(outHeight/minSideLength));
			}
			// When minSideLength is -1, upperBound is 128, so lowerBound keeps its pixel-based value
			// unless both limits are -1.
			if (upperBound >= lowerBound){
				if (maxNumOfPixels == -1&&minSideLength == -1){
					lowerBound = 1;
				}else if(minSideLength!=-1){
					// With a side limit that does not fall below the pixel bound, the side limit
					// wins, e.g. 6.
					lowerBound=upperBound;
				}
			}
			return lowerBound;
		}
		
		/** 
		 * 计算采样率（不超过8时取2的幂，否则取8的倍数）
		 */  
		public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels)
		{
			int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
			int roundedSize = 1;
			if (initialSize <= 8){
				do{
					// Doubles until reaching the initial size: 3 goes 1, 2, 4 and returns 4.
					if (roundedSize >= initialSize){
						return roundedSize;
					}
						roundedSize = roundedSize << 1;
				} while (true);
			}
				// Rounds up to a multiple of 8: 10 gives 8 * (17 / 8) = 16.
				roundedSize = 8 * ((initialSize + 7) / 8);
			return roundedSize;
			}

	
}
