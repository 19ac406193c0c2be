package com.cysanix.adf.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.cysanix.adf.utils.images.ImageMemoryCache;
import com.cysanix.adf.widget.ADFImageView;
import com.skt.pdf.appmerser.AppTestSupport;
import com.skt.pdf.appmerser.DetailAppActivity;
import com.skt.pdf.appmerser.R;
import com.skt.pdf.appmerser.utils.AppFinderFlexibleView;
import com.skt.pdf.appmerser.utils.AppFinderImageView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilsTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final Drawable noImage = new BitmapDrawable(BitmapFactory.decodeResource(app.getResources(), R.drawable.no_icon_01));

	@Before
	public void setUp() throws Exception {
		AppTestSupport.newDevice();
		newMemoryCache();
	}

	private static void newMemoryCache() throws Exception {
		Field f = ImageMemoryCache.class.getDeclaredField("mInstance");
		f.setAccessible(true);
		f.set(null, null);
		ImageUtils.getInstance().destroy();
	}

	/** An adapter row's icon: requested at 70x70, shown once loaded; returns what the memory cache had. */
	private Drawable show(String url, AppFinderImageView icon) throws Exception {
		Drawable cached = ImageUtils.getInstance().requestNetworkImage(url, 70, 70, icon, noImage);
		AppTestSupport.idleUntil(() -> icon.getDrawable() != null);
		return cached;
	}

	private static Bitmap shown(ImageView v) {
		return ((BitmapDrawable) v.getDrawable()).getBitmap();
	}

	@Test
	public void iconIsDownloadedOnceThenCachedAndMasked() throws Exception {
		String uri = "/img/icon3.png?" + System.nanoTime();
		String url = AppTestSupport.server.url() + uri.substring(1);
		AppFinderImageView icon = new AppFinderImageView(app, null);
		assertNull(show(url, icon));
		assertEquals(1, AppTestSupport.server.imageGets(uri));
		Bitmap b = shown(icon);
		assertEquals(64, b.getWidth());
		assertEquals(Color.rgb(67, 160, 71), b.getPixel(32, 32));
		assertEquals(0, Color.alpha(b.getPixel(1, 1)));	// outside icon_round_list

		assertNotNull(show(url, new AppFinderImageView(app, null)));
		newMemoryCache();
		assertNull(show(url, icon = new AppFinderImageView(app, null)));
		assertEquals(Color.rgb(67, 160, 71), shown(icon).getPixel(32, 32));
		assertEquals(1, AppTestSupport.server.imageGets(uri));

		for (File f : new File(Constants.IMAGE_CACHE_DIR).listFiles())
			f.delete();
		newMemoryCache();
		show(url, new AppFinderImageView(app, null));
		assertEquals(2, AppTestSupport.server.imageGets(uri));
	}

	@Test
	public void failedDownloadShowsTheDefaultArtwork() throws Exception {
		AppFinderImageView icon = new AppFinderImageView(app, null);
		show(AppTestSupport.server.url() + "img/missing.png", icon);
		assertEquals(Color.rgb(221, 221, 221), shown(icon).getPixel(24, 24));
	}

	@Test
	public void detailGalleryShowsTheScreenshots() throws Exception {
		Intent intent = new Intent(app, DetailAppActivity.class).putExtra("_pkg", "com.example.blockdrop").putExtra("_name", "Block Drop")
				.putExtra("icon", AppTestSupport.server.url() + "img/icon1.png");
		DetailAppActivity detail = Robolectric.buildActivity(DetailAppActivity.class, intent).setup().get();
		ViewGroup gallery = ((ViewGroup) detail.findViewById(R.id.gallery)).getChildAt(0).findViewById(R.id.gallery);
		AppTestSupport.idleUntil(() -> gallery.getChildCount() == 4 && ((ImageView) gallery.getChildAt(3)).getDrawable() != null);
		for (int i = 1; i < 4; i++)	// loads run in order: the last one shown, all are
			assertEquals(280, shown((AppFinderFlexibleView) gallery.getChildAt(i)).getHeight());
	}

	private String localPng(int w, int h) throws Exception {
		File f = new File(app.getCacheDir(), w + "x" + h + ".png");
		FileOutputStream os = new FileOutputStream(f);
		Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
		os.close();
		return f.getPath();
	}

	@Test
	public void localImageIsDecodedAtTheAskedSize() throws Exception {
		String path = localPng(200, 100);
		Drawable d = ImageUtils.getInstance().getCachedLocalImage(path, 50, 50, null);
		assertEquals(100, ((ImageUtils.FastBitmapDrawable) d).getBitmap().getWidth());

		ADFImageView view = new ADFImageView(app);
		assertSame(d, ImageUtils.getInstance().requestLocalImage(path, 50, 50, view, null));
		AppTestSupport.idleUntil(() -> view.getDrawable() == d);
		ADFImageView full = new ADFImageView(app);
		assertNull(ImageUtils.getInstance().requestLocalImage(path, 200, 100, full, null));
		AppTestSupport.idleUntil(() -> full.getDrawable() != null);
		assertEquals(200, ((ImageUtils.FastBitmapDrawable) full.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void sampleSizeIsAPowerOfTwoUpToEightOrOne() throws Exception {
		assertEquals(8, ImageUtils.getInstance().getBitmapOptions(localPng(4000, 10), 10, 10).inSampleSize);
		assertEquals(1, ImageUtils.getInstance().getBitmapOptions(localPng(30, 30), 70, 70).inSampleSize);
	}
}
