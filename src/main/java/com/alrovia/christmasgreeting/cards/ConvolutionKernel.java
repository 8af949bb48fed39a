package com.alrovia.christmasgreeting.cards;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Holds a 3x3 kernel plus a divisor and an offset. Each output channel is sum(kernel * channel) /
 * divisor + offset, clamped to 0..255.
 */
public final class ConvolutionKernel {
public double[][] kernel;
	
	public double divisor;
	
	public double offset;
	
	/**
	 * The kernel starts all zero, with divisor 1 and offset 1. Callers set all three before
	 * calling convolve.
	 */
	public ConvolutionKernel() {
		kernel = new double[3][3];
		divisor = 1.0;
		offset = 1.0;
	}
	
	public final void fill(double d)
	{
	  for (int x = 0; x < 3; x++)
	    for (int y = 0; y < 3; y++)
	      kernel[x][y] = d;
	}

	/**
	 * Replaces the current contents of the kernel array with
	 * the values passed in d.
	 * @param d 2D array of convolution kernel values.
	 */
	public final void setKernel(double[][] d)
	{
	  // Only d[0..2][0..2] is read. An array smaller than 3x3 throws
	  // ArrayIndexOutOfBoundsException.
	  for (int x = 0; x < 3; x++)
	    for (int y = 0; y < 3; y++)
	      kernel[x][y] = d[x][y];
	}
	
	/**
	 * Applies a 3x3 convolution kernel to a Bitmap.
	 *
	 * @param source The source Bitmap to apply the convolution kernel
	 * @param CK A ConvolutionKernel with appropriate values already set
	 * @return dest The transformed Bitmap
	 */
	public static Bitmap convolve(Bitmap source, ConvolutionKernel CK)
	{
	  // Calculated values for this iteration
	  int calcRed, calcGreen, calcBlue = 0;

	  int width = source.getWidth();
      int height = source.getHeight();
      // The one-pixel border is never written, so it keeps the new bitmap's initial pixels. Images
      // under 3 pixels wide or high come back entirely unwritten.
      Bitmap dest = Bitmap.createBitmap(width, height, source.getConfig());
	  // 3x3 pixel values we will calculate
	   int[][] pixels = new int[3][3];

	  // Stop 2 pixels early so the 3x3 window stays inside the image
	  for(int y=0; y < dest.getHeight() - 2; y++)
	    for(int x=0; x < dest.getWidth() - 2; x++)
	    {
	      // Gather the 3x3 neighbourhood
	      for(int ky=0; ky < 3; ky++)
	        for(int kx=0; kx < 3; kx++)
	          pixels[kx][ky] = source.getPixel(x + kx, y + ky);

	      // Preserve this data, no calculations on opacity
	      int pixelInt = pixels[1][1];
	      // Alpha comes from the centre pixel and passes through unchanged.
	      int pixelIntA = Color.alpha(pixelInt);

	      // Init accumulators
	      calcRed = calcGreen = calcBlue = 0;

	      // Calculation
	      // R' = Sum(kernel(i,j) * R(i,j)) / divisor + offset
	      for (int kx = 0; kx < 3; kx++)
	      {
	        for (int ky = 0; ky < 3; ky++)
	        {
	          // The running sum is cast to int after every term, so fractional weights are
	          // truncated step by step.
	          calcRed = (int) (calcRed + Color.red(pixels[kx][ky])
	                       * CK.kernel[kx][ky]);

	          calcGreen = (int) (calcGreen + Color.green(pixels[kx][ky])
	                        * CK.kernel[kx][ky]);

	          calcBlue = (int) (calcBlue + Color.blue(pixels[kx][ky])
	                       * CK.kernel[kx][ky]);
	        }
	      }
	      // With glow's kernel on flat gray 100: 108 * 100 / 108 + 1 = 101.
	      calcRed = (int) ((calcRed / CK.divisor)
	                       + CK.offset);

	      if(calcRed < 0) calcRed = 0;
	      else if(calcRed > 255) calcRed = 255;

	      calcGreen = (int) ((calcGreen / CK.divisor)
	              + CK.offset);

	      if(calcGreen < 0) calcGreen = 0;
	      else if(calcGreen > 255) calcGreen = 255;

	      calcBlue = (int) ((calcBlue / CK.divisor)
	              + CK.offset);

	      if(calcBlue < 0) calcBlue = 0;
	      else if(calcBlue > 255) calcBlue = 255;

	      // Set the final color int
	      int finalColor = Color.argb(pixelIntA, calcRed, calcGreen, calcBlue);
	      
	      // The window's top-left is (x, y), so its centre is (x + 1, y + 1).
	      dest.setPixel(x + 1, y + 1, finalColor);
	    }

	  return dest;
	}
}
