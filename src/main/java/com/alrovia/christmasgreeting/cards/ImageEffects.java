package com.alrovia.christmasgreeting.cards;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.Random;

/**
 * Each effect returns a new bitmap and only reads from source.
 */
public final class ImageEffects {
/**
 * Inverts the passed in Bitmap.
 *
 * @param source The Bitmap to invert
 * @return inverted The inverted effect Bitmap
 */
public static Bitmap applyInvert(Bitmap source)
{
  int pixel;
  int pixelA, pixelR, pixelG, pixelB;

  // Width and height of image
  int width = source.getWidth();
  int height = source.getHeight();

  // Invert pixel colors
  Bitmap inverted = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
      source.getConfig());
  for(int y=0; y < height; y++)
    for(int x=0; x < width; x++){
      pixel = source.getPixel(x, y);
      pixelA = Color.alpha(pixel);
      pixelR = Color.red(pixel);
      pixelG = Color.green(pixel);
      pixelB = Color.blue(pixel);

      // Alpha is kept, and each colour channel is mirrored, e.g. 200 becomes 55.
      pixel = Color.argb(pixelA, (255-pixelR),
                                 (255-pixelG),
                                 (255-pixelB));

      inverted.setPixel(x, y, pixel);
    }

  return inverted;
}


/**
 * Turns (naive implementation) a Bitmap to grayscale.
 *
 * @param source The Bitmap to grayscale
 * @return bw The black and white effect Bitmap
 */
public static Bitmap applyGrayscale(Bitmap source)
{
  // Temporary variables
  int width = source.getWidth();
  int height = source.getHeight();
  Bitmap bw = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                                  source.getConfig());
  int device;
  int pixelA;
  int pixelR, pixelG, pixelB;
  int bwDevice;
  
  // fill this Bitmap with the new color map
  for(int x=0; x < width; x++)
    for(int y=0; y < height; y++)
    {
      // Get original pixel data
      device = source.getPixel(x, y);
      pixelA = Color.alpha(device);
      pixelR = Color.red(device);
      pixelG = Color.green(device);
      pixelB = Color.blue(device);

      // Convert to grayscale
      bwDevice = (int) (pixelR * 0.299 + pixelG * 0.587 + pixelB * 0.114);

      // set the pixel to the new color map
      bwDevice = Color.argb(pixelA, bwDevice, bwDevice, bwDevice);
      bw.setPixel(x, y, bwDevice);
    }

  return bw;
}
/**
 * Tunes (naive implementation) a Bitmap's gamma.
 *
 * @param source The Bitmap to change the gamma
 * @return output The changed gamma Bitmap
 */
public static Bitmap applyGamma(Bitmap source)
{
	int pixel;
	int pixelA, pixelR, pixelG, pixelB;

	// Width and height of image
	int width = source.getWidth();
	int height = source.getHeight();

	// Calculate computation-saving gamma map
	Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
	    source.getConfig());
	int maxIntensity = 255;
	double val = 0;
	int[] gammaR = new int[256];
	int[] gammaG = new int[256];
	int[] gammaB = new int[256];

	// Gamma exponents per channel
	double redGamma = 0.5555555555555556;
	double blueGamma = 0.5555555555555556;
	double greenGamma = 0.5555555555555556;

	// The tables are built once, with one entry per channel value 0..255, so each pixel is a
	// lookup.
	for(int i=0; i <= maxIntensity; i++){
	  val = i / (double)maxIntensity;
	  // Adding 0.5 before the cast rounds to nearest, and min caps the result at 255.
	  gammaR[i] = Math.min(maxIntensity, (int)(((maxIntensity * Math.pow(val, redGamma)) + 0.5)));
	  gammaG[i] = Math.min(maxIntensity, (int)(((maxIntensity * Math.pow(val, greenGamma)) + 0.5)));
	  gammaB[i] = Math.min(maxIntensity, (int)(((maxIntensity * Math.pow(val, blueGamma)) + 0.5)));
	}

	// Apply gamma table
	for(int y=0; y < height; y++)
	  for(int x=0; x < width; x++){
	    pixel = source.getPixel(x, y);
	    pixelA = Color.alpha(pixel);
	    pixelR = Color.red(pixel);
	    pixelG = Color.green(pixel);
	    pixelB = Color.blue(pixel);

	    output.setPixel(x, y, Color.argb(pixelA,
	                                     gammaR[pixelR],
	                                     gammaG[pixelG],
	                                     gammaB[pixelB]));

	  }

	return output;
}
/**
 * Tints the Bitmap by the amount passed in the corresponding value
 * of the arguments.
 *
 * @param source Bitmap to tint
 * @param redOffset The amount to tint the red
 * @param greenOffset The amount to tint the green
 * @param blueOffset The amount to tint the blue
 * @return tint The tinted Bitmap
 */
public static Bitmap applySepia(Bitmap source,
                                  double redOffset, double greenOffset,
                                  double blueOffset)
{
	// Width and height of image
	int width = source.getWidth();
	int height = source.getHeight();

	// Bitmap to return
	Bitmap tint = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
	    source.getConfig());

	int pixelR, pixelG, pixelB, pixelA;

	int lum;

	// Convert the RGB into grayscale
	// Apply the offset from the user and then return to pixel int
	for(int y=0; y < height; y++){
	  for(int x=0; x < width; x++){
	    // getPixel is called four times per pixel here.
	    pixelA = Color.alpha(source.getPixel(x,y));
	    pixelR = Color.red(source.getPixel(x,y));
	    pixelG = Color.green(source.getPixel(x,y));
	    pixelB = Color.blue(source.getPixel(x,y));

	    // Luminance conversion
	    lum = (int) (pixelR * 0.30 + pixelG * 0.59 + pixelB * 0.11);

	    // Apply the offset
	    pixelR = (int)(lum + (redOffset*10));
	    if(pixelR > 255) pixelR = 255;
	    else if(pixelR < 0) pixelR = 0;

	    pixelG = (int)(lum + (greenOffset*10));
	    if(pixelG > 255) pixelG = 255;
	    else if(pixelG < 0) pixelG = 0;

	    pixelB = (int)(lum + (blueOffset*10));
	    if(pixelB > 255) pixelB = 255;
	    else if(pixelB < 0) pixelB = 0;

	    tint.setPixel(x, y, Color.argb(pixelA, pixelR, pixelG, pixelB));
	  }
	}

	return tint;
}
/**
 * Posterizes the Bitmap by rounding each channel to steps of 32.
 *
 * @param source The Bitmap to posterize
 * @return posterized The posterized effect Bitmap
 */
public static Bitmap applyColorDepth32(Bitmap source)
{
  // Width and height of image
  int width = source.getWidth();
  int height = source.getHeight();

  // Allocate new Bitmap for posterized Bitmap
  Bitmap posterized = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
      source.getConfig());

  // Color storage space
  int pixelA, pixelR, pixelG, pixelB;

  for(int y=0; y < height; y++)
    for(int x=0; x < width; x++)
    {
      pixelA = Color.alpha(source.getPixel(x, y));
      pixelR = Color.red(source.getPixel(x, y));
      pixelG = Color.green(source.getPixel(x, y));
      pixelB = Color.blue(source.getPixel(x, y));

      // Round each channel to the nearest multiple of 32, minus one
      // RED
      pixelR += 16;
      // Outputs land on 0, 31, 63, ..., 255. Example: 100 + 16 = 116, and 116 - 20 - 1 = 95. Also
      // 0 goes to -1, clamped to 0, and 255 goes to 271 - 15 - 1 = 255.
      pixelR = pixelR - pixelR % 32 - 1;
      if(pixelR < 0) pixelR = 0;

      // GREEN
      pixelG += 16;
      pixelG = pixelG - pixelG % 32 - 1;
      if(pixelG < 0) pixelG = 0;

      // BLUE
      pixelB += 16;
      pixelB = pixelB - pixelB % 32 - 1;
      if(pixelB < 0) pixelB = 0;

      posterized.setPixel(x, y, Color.argb(pixelA, pixelR, pixelG, pixelB));
    }

  return posterized;
}
/**
 * Increases the Bitmap's contrast.
 *
 * @param source The Bitmap to increase contrast
 * @return contrast The high contrast Bitmap
 */
public static Bitmap applyContrast(Bitmap source)
{
  // Temporary variables
  double contrast = 1.7;
  Bitmap contrastImage;
  int value;

  // Get original width and height of image
  int width = source.getWidth();
  int height = source.getHeight();

  // Allocate new Bitmap for image manipulation
  contrastImage = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());

  int pixelA, pixelR, pixelG, pixelB;

  // The scale is 1.7^2 = 2.89, stretching around mid-gray. Channels up to 83 become 0 and those
  // from 172 up become 255. For 100: (100/255 - 0.5) * 2.89 + 0.5 = 0.188, times 255 ≈ 48.
  double scale = Math.pow(contrast, 2);
  double desiredContrast = 0.5;

  double temp = 0.0;
  for(int x=0; x < width; x++)
    for(int y=0; y < height; y++)
    {
      value = source.getPixel(x, y);
      pixelA = Color.alpha(value);
      pixelR = Color.red(value);
      pixelG = Color.green(value);
      pixelB = Color.blue(value);

      // red
      temp = pixelR;
      temp /= 255.0;
      temp -= 0.5;
      temp *= scale;
      temp += desiredContrast;
      temp *= 255.0;

      if(temp < 0.0) pixelR = 0;
      else if(temp > 255.0) pixelR = 255;
      else pixelR = (int)temp;

      // green
      temp = pixelG;
      temp /= 255.0;
      temp -= 0.5;
      temp *= scale;
      temp += desiredContrast;
      temp *= 255.0;

      if(temp < 0.0) pixelG = 0;
      else if(temp > 255.0) pixelG = 255;
      else pixelG = (int)temp;

      // blue
      temp = pixelB;
      temp /= 255.0;
      temp -= 0.5;
      temp *= scale;
      temp += desiredContrast;
      temp *= 255.0;

      if(temp < 0.0) pixelB = 0;
      else if(temp > 255.0) pixelB = 255;
      else pixelB = (int)temp;

      contrastImage.setPixel(x, y, Color.argb(pixelA, pixelR, pixelG, pixelB));
    }

  return contrastImage;
}
/**
 * Lightens the Bitmap.
 *
 * @param source The Bitmap to lighten
 * @return output The lightened Bitmap
 */
public static Bitmap applyBrightness(Bitmap source)
{
	// Temporary Bitmap variables
	Bitmap output = null;
	int width, height = 0;

	// Allocate new Bitmap for image manipulation
	width = source.getWidth();
	height = source.getHeight();
	output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());

	// Setup storage space for colors and opacity values
	int pixelA, pixelR, pixelG, pixelB;
	int value;

	// How much to offset the individual colors by
	int offset = 80;

	// Add the specified values to the color fields
	for(int x=0; x < width; x++)
	  for(int y=0; y < height; y++){
	    value = source.getPixel(x, y);
	    pixelA = Color.alpha(value);
	    pixelR = Color.red(value);
	    pixelG = Color.green(value);
	    pixelB = Color.blue(value);

	    pixelR += offset;
	    if(pixelR > 255) pixelR = 255;
	    else if(pixelR < 0) pixelR = 0;

	    pixelG += offset;
	    if(pixelG > 255) pixelG = 255;
	    else if(pixelG < 0) pixelG = 0;

	    pixelB += offset;
	    if(pixelB > 255) pixelB = 255;
	    else if(pixelB < 0) pixelB = 0;

	    output.setPixel(x, y, Color.argb(pixelA, pixelR, pixelG, pixelB));
	  }

	return output;
}
/**
 * Sharpens the Bitmap a naive way.
 *
 * @param source The Bitmap to sharpen
 * @return sharp The sharpened Bitmap
 */
public static Bitmap applyMeanRemoval(Bitmap source) {
	// 3x3 sharpening kernel
	double[][] kernel = { { -1.0, -1.0, -1.0 },
						  { -1.0,  9.0, -1.0 },
						  { -1.0, -1.0, -1.0 }
						};

	ConvolutionKernel CK = new ConvolutionKernel();
	CK.setKernel(kernel);
	// The kernel sums to 1, so flat areas are unchanged. The offset is set to 0 because the
	// constructor defaults it to 1.
	CK.divisor = 1.0;
	CK.offset = 0.0;

	return ConvolutionKernel.convolve(source, CK);
}
/**
 * Applies a glow effect.
 *
 * @param source The Bitmap to apply the glow effect
 * @return glow The glowed Bitmap
 */
public static Bitmap applySmooth(Bitmap source)
{
  double[][] kernel = { { 1.0,   1.0, 1.0 },
                        { 1.0, 100.0, 1.0 },
                        { 1.0,   1.0, 1.0 }
                      };

  ConvolutionKernel CK = new ConvolutionKernel();
  CK.setKernel(kernel);
  // The weights sum to 108, matching the divisor, so flat areas only gain the +1 offset.
  CK.divisor = 108.0;
  CK.offset = 1.0;

  return ConvolutionKernel.convolve(source, CK);
}
/**
 * Finds edges in a Bitmap with a 3x3 convolution kernel.
 *
 * @param source The Bitmap to find edges in.
 * @return The edge-detected Bitmap
 */
public static Bitmap applyEngrave(Bitmap source)
{
  // Edge detection kernel
  double[][] kernelHybrid = { {-1.0, 0.0, -1.0 },
                            {  0.0, 4.0,  0.0 },
                            { -1.0, 0.0, -1.0 } };

  ConvolutionKernel CK = new ConvolutionKernel();
  CK.setKernel(kernelHybrid);
  CK.divisor = 1.0;
  CK.offset = 127.0;

  return ConvolutionKernel.convolve(source, CK);
}
/**
 * Embosses the Bitmap.
 *
 * @param source The Bitmap we are embossing
 * @return output An embossed Bitmap
 */
public static Bitmap applyEmboss(Bitmap source)
{
  // Prepare our convolution
  ConvolutionKernel CK = new ConvolutionKernel();
  // Clears the default kernel so only the two taps below remain. The result is 2 * (centre -
  // top-left) + 95, so flat areas become 95.
  CK.fill(0.0);
  CK.kernel[0][0] = -2.0;
  CK.kernel[1][1] =  2.0;
  CK.divisor  = 1.0;
  CK.offset   = 95.0;

  return ConvolutionKernel.convolve(source, CK);
}
/**
 * Returns a Bitmap with the 4 corners of the image rounded
 * with a 45 pixel radius.
 *
 * @param source Image to round the corners
 * @return rounded The image with rounded corners
 */
public static Bitmap applyRoundCorner(Bitmap source)
{
	int width = source.getWidth();
	int height = source.getHeight();
	// ARGB_8888 is used whatever the source config, so the cut corners can be transparent.
	Bitmap rounded = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

	Canvas canvas = new Canvas(rounded);

	// Starts fully transparent, so anything outside the mask stays clear.
	canvas.drawARGB(0, 0, 0, 0);

	// From now on everything will happen with this paint
	Paint paint = new Paint();
	paint.setAntiAlias(true);
	// Only the mask's alpha matters under SRC_IN, so opaque black marks the kept area.
	paint.setColor(0xff000000);

	Rect rect = new Rect(0, 0, width, height);
	RectF rectf = new RectF(rect);
	float roundPx = 45;

	// We first draw the rounded rectangle as a mask
	canvas.drawRoundRect(rectf, roundPx, roundPx, paint);
	// Then we set the "mode" for showing only the intersected part
	paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	// And finally we draw the bitmap
	canvas.drawBitmap(source, rect, rect, paint);

	return rounded;
}
/**
 * Rotates the I/Q chroma plane by adj radians (about 100 degrees) in 8.8 fixed point, keeping
 * luma. a and b are sine and cosine times 256, e.g. a = 252 and b = -44.
 */
public static Bitmap applyTint(Bitmap source)
{
	// Image width and height
	int width = source.getWidth();
	int height = source.getHeight();
	// Get interop friendly array of colors
	int pix[] = new int[ width * height ];
	// The array is row-major ARGB with a stride of width, so pixel (x, y) is at y * width + x.
	source.getPixels(pix, 0, width, 0, 0, width, height);
	// Adjustment angle on the color wheel, in radians
	double adj = 1.7453277777777778;
	// Transformation matrix
	// Essentially, YIQ standard
	int a = (int) (256 * Math.sin( adj ));
	int b = (int) (256 * Math.cos( adj ));
	// RGB values
	int red, grn, blu;
	// New YIQ values
	int yy, ii, qq;
	// Iterate through pixels
	for( int y = 0; y < height; y++ )
	  for( int x = 0; x < width; x++ )
	  {
	    // Get RGB values by bit shifting
	    red = (pix[y * width + x] >> 16) & 0xFF;
	    grn = (pix[y * width + x] >> 8) & 0xFF;
	    blu = pix[y * width + x] & 0xFF;
	    // YIQ transformation
	    yy = (30 * red + 59 * grn + 11 * blu) / 100;
	    ii = (70 * red - 59 * grn - 11 * blu) / 100;
	    qq = (-30 * red  - 59 * grn + 89 * blu) / 100;
	    // Apply transformation matrix
	    int Y = yy;
	    int I = (a * qq + b * ii ) / 256;
	    int Q = (b * qq - a * ii ) / 256;
	    // Convert back to RGB
	    red  = I + Y;
	    grn  = (-51 * I - 19 * Q) / 100 + Y;
	    blu  = Y + Q;
	    // Hard-cap values to prevent color wrapping
	    if(red < 0) {
	      red = 0;       
	    } else if(red > 255){
	      red = 255;
	    }
	    
	    if(grn < 0) {
	      grn = 0;
	    } else if(grn > 255){
	      grn = 255;
	    }
	    
	    if(blu < 0) {
	      blu = 0;
	    } else if(blu > 255){
	      blu = 255;
	    }
	    
	    // Get the colors back into the RGB order
	    pix[y * width + x] = 0xFF000000 | (red << 16) | (grn << 8) | blu;
	  }
	Bitmap output = Bitmap.createBitmap( width, height, source.getConfig());
	output.setPixels( pix, 0, width, 0, 0, width, height );
	return output;
}
/**
 * OR can only set bits, so no channel ever decreases. Color.rgb sets alpha to 0xFF, which makes
 * every result opaque.
 */
public static Bitmap applyFlea(Bitmap source)
{
	// Image width and height
	int width = source.getWidth();
	int height = source.getHeight();
	// Color pixel array to be adjusted
	int[] pix = new int[ width * height ];
	source.getPixels(pix, 0, width, 0, 0, width, height);
	// Randomizer
	Random rnd = new Random();
	// For the current pixel, generate a random pixel
	for( int i = 0; i < height; i++ )
		for( int j = 0; j < width; j++ ) {
		  int pos = i * width + j;

	      // Generate random RGB values in the range 0 - 254
		  int r = rnd.nextInt(0xFF);
		  int g = rnd.nextInt(0xFF);
		  int b = rnd.nextInt(0xFF);

		  // Get actual color value into int
		  int newPixelcolor = Color.rgb(r, g, b);

		  // OR the random color into the original pixel
		  pix[pos] |= newPixelcolor;
		  }

		Bitmap output = Bitmap.createBitmap( width, height, source.getConfig() );
		output.setPixels( pix, 0, width, 0, 0, width, height );
		return output;
}
/**
 * A new threshold from 0..254 is drawn per pixel, so darker pixels are more likely to become
 * opaque black. The output is always ARGB_8888.
 */
public static Bitmap applyBlackFilter(Bitmap source)
{
	// Image width and height
	int width = source.getWidth();
	int height = source.getHeight();
	// Color pixel array
	int[] pix = new int[ width * height ];
	source.getPixels(pix, 0, width, 0, 0, width, height);
	// Randomizer
	Random rnd = new Random();
	// For the current pixel...
	for( int i = 0; i < height; i++ )
		for( int j = 0; j < width; j++ ) {
		  int pos = i * width + j;

		  // Individual color fields
		  int r = Color.red(pix[pos]);
		  int g = Color.green(pix[pos]);
		  int b = Color.blue(pix[pos]);

		  // Random threshold; pixels darker than it in every channel turn black
		  int rand = rnd.nextInt(0xFF);


		  if( (r < rand) && (g < rand) && (b < rand) ) {
		 	pix[pos] = Color.rgb(0x00, 0x00, 0x00);
		  }


		}
		Bitmap output = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 );
		output.setPixels( pix, 0, width, 0, 0, width, height );
		return output;
}
/**
 * The mask is in ARGB order. For example, 0xFFFF0000 keeps alpha and red only, and clearing alpha
 * bits makes pixels transparent.
 */
public static Bitmap applyShading(Bitmap source, int mask)
{
	// Image width and height
	int width = source.getWidth();
	int height = source.getHeight();
	// Color pixel array
	int[] pix = new int[ width * height ];
	source.getPixels(pix, 0, width, 0, 0, width, height);
	// AND every pixel with the mask
	for( int i = 0; i < height; i++ )
		for( int j = 0; j < width; j++ ) {
		  pix[i * width + j] &= mask;
		}
	Bitmap output = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 );
	output.setPixels( pix, 0, width, 0, 0, width, height );
	return output;
}
public static Bitmap applySaturation(Bitmap source)
{
	// Image width and height
	int width = source.getWidth();
	int height = source.getHeight();
	int[] pix = new int[ width * height ];
	float[] hsv = new float[3];
	source.getPixels(pix, 0, width, 0, 0, width, height);
	// Saturation level
	double sat = 2.0;
	// For each pixels
	for( int i = 0; i < height; i++ )
		for( int j = 0; j < width; j++ ) {
		  int pos = i * width + j;

		  // Shift to HSV
		  Color.colorToHSV(pix[pos], hsv);

		  // Do the saturation shift
		  hsv[1] *= sat;
		  // HSV saturation must stay within 0..1, as sat is above 1.
		  hsv[1] = (float) Math.max(0.0, Math.min(hsv[1], 1.0));

		  // The new color keeps the old pixel's alpha
		  pix[pos] = Color.HSVToColor(Color.alpha(pix[pos]), hsv);
		}

		Bitmap output = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 );
		output.setPixels( pix, 0, width, 0, 0, width, height );
		return output;
}



}
