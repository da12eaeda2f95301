/*
 * Lets the user crop the image named by the request intent and returns the result to the host
 * activity. initView binds the views, then loadIntentParams reads ratio, output size and format
 * from the extras and starts loading the image. Tapping bt_ok starts the crop into getOutputUri;
 * either callback then sets a result and finishes, with the bitmap under returnBitmap on
 * RESULT_OK, or RESULT_CANCELED. The request intent is saved in onSaveInstanceState and put back
 * in onCreate.
 */
package com.vivo.email.ui.main.home;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.android.email.databinding.CropImageLayoutBinding;
import com.android.email.utils.SpaceSystemHelper;
import com.android.mail.utils.EmailLog;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.vivo.email.EmailBaseFragment;
import com.vivo.email.R;
import com.vivo.email.util.OsProperties;
import com.vivo.email.util.ViewProperties;
import com.vivo.email.utils.ReflectUtils;
import com.vivo.library.coroutinex.jvm.MainDispatcher;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import android.view.LayoutInflater;

/**
 * 使用SimpleCropView的支持库完成裁剪功能
 * 使用异步的任务来处理裁剪
 */
public class CropImageFragment extends EmailBaseFragment<CropImageLayoutBinding>
    implements View.OnClickListener {
  private CropImageView cropImageView;
  /**
   * Its b override cancels and closes the page, so no empty crop screen stays open; onSuccess only
   * logs.
   */
  private final LoadCallback loadCallback = new LoadCallback() {
    @Override public void b(Throwable e) {
      EmailLog.i("CropImageActivity", "Load image error");
      setResult(Activity.RESULT_CANCELED, null);
      finish();
    }

    @Override public void onSuccess() {
      EmailLog.e("CropImageActivity", "Load image ok");
    }
  };
  /**
   * Non-null only after fixCropExecutor installed a replacement executor; onDestroy shuts it down.
   */
  private ExecutorService executor;
  /**
   * Taken from EXTRA_OUTPUT; when null, getOutputUri falls back to a file in the cache directory.
   */
  private Uri outputUri;
  private CropImageLayoutBinding layoutBinding;

  public CropImageFragment() {
    super((Function<LayoutInflater, CropImageLayoutBinding>) CropImageLayoutBinding::inflate);
  }

  /**
   * cropImageView.startCrop(getOutputUri(), cropCallback, null) 使用 mExecutor 执行裁剪任务，
   * 若 mExecutor 已被 shutdown，继续执行会抛 RejectedExecutionException，
   * 此时通过反射替换为新的单线程 ExecutorService
   */
  private void fixCropExecutor() {
    // Only runs on foldable devices. If the reflection fails, it is logged and the crop still
    // starts with the view's current executor.
    if (OsProperties.isFoldableDevice()) {
      try {
        Object executor =
          ReflectUtils.wrap(cropImageView).field("mExecutor").get();
        if (executor instanceof ExecutorService && ((ExecutorService) executor).isShutdown()) {
          this.executor = Executors.newSingleThreadExecutor();
          ReflectUtils.wrap(cropImageView).set("mExecutor", this.executor);
        }
      } catch (Exception e) {
        EmailLog.i("CropImageActivity", "reflect mExecutor params failed.");
      }
    }
  }

  /**
   * The a override returns the cropped bitmap as the returnBitmap extra with RESULT_OK; the b
   * override returns RESULT_CANCELED. Both finish the page.
   */
  private final CropCallback cropCallback = new CropCallback() {

    @Override public void a(Bitmap cropped) {
      EmailLog.e("CropImageActivity", "Crop image  ok");
      Intent intent = new Intent();
      intent.putExtra("returnBitmap", cropped);
      setResult(Activity.RESULT_OK, intent);
      finish();
    }

    @Override public void b(Throwable e) {
      EmailLog.i("CropImageActivity", "Crop image error");
      setResult(Activity.RESULT_CANCELED, null);
      finish();
    }
  };

  private void setupTitle() {
    // Back from the title cancels and finishes, the same outcome as a failed load.
    vToolbar.setTitleWithBack(getString(R.string.title_upload_photos),v->{
      setResult(Activity.RESULT_CANCELED, null);
      finish();
    });
  }

  private void initViews() {
    setupTitle();
    // Must be assigned here, because loadIntentParams runs after initViews and uses cropImageView.
    cropImageView = layoutBinding.cropImageView;
    layoutBinding.btOk.setOnClickListener(this);
    ViewProperties.resetNightMode(cropImageView);
    updateBottomPadding();
  }

  private void loadIntentParams() {
    Intent intent = getRequestIntent();
    Bundle extras = intent.getExtras();
    if (extras != null) {
      // Missing keys read as 0 from getInt and null from getString, and those values are passed on
      // unchanged; a null format gives JPEG.
      outputUri = extras.getParcelable(MediaStore.EXTRA_OUTPUT);

      /** 设置裁切比例 **/
      int aspectX = extras.getInt("aspectX");
      int aspectY = extras.getInt("aspectY");
      cropImageView.setCustomRatio(aspectX, aspectY);

      /** 设置剪切宽度 **/
      int outputX = extras.getInt("outputX");
      cropImageView.setOutputWidth(outputX);

      /** 设置剪切高度 **/
      int outputY = extras.getInt("outputY");
      cropImageView.setOutputHeight(outputY);

      /** 读取输出格式 **/
      String outputFormat = extras.getString("outputFormat");

      /** 设置初始化剪切框大小 **/
      cropImageView.setInitialFrameScale(0.75F);

      cropImageView.setCompressQuality(90);

      /** 设置输出格式 **/
      setCompressFormat(outputFormat);
    }

    // Without a data URI nothing is loaded and neither load callback fires.
    Uri uri = intent.getData();
    if (uri != null) {
      /** 加载待裁剪的图片 **/
      cropImageView.startLoad(uri, loadCallback);
    }
  }

  private void updateBottomPadding() {
    // Posted to the main thread; the activity check skips the update if the page was closed before
    // it ran.
    MainDispatcher.post(new Runnable() {
      @Override public void run() {
        FragmentActivity activity = getHostActivity();
        if(activity == null || activity.isFinishing()){
          return;
        }
        Resources resources = activity.getResources();
          //距离底部高度
          int toolbarHeight = resources.getDimensionPixelSize(R.dimen.common_86dp)
            + SpaceSystemHelper.INSTANCE.getNavBarHeight();
          //按钮距离底部高度
          int buttonBottomMargin = resources.getDimensionPixelSize(R.dimen.common_6dp)
            + SpaceSystemHelper.INSTANCE.getNavBarHeight();
          // Bottom padding is common_86dp plus the navigation bar height; for example, if the
          // dimension resolves to 258 px and the bar is 120 px, the padding is 378 px.
          cropImageView.setPadding(0, 0, 0, toolbarHeight);
          RelativeLayout.LayoutParams buttonLayoutParams =  (RelativeLayout.LayoutParams)layoutBinding.btOk.getLayoutParams();
          buttonLayoutParams.bottomMargin = buttonBottomMargin;
          layoutBinding.btOk.setLayoutParams(buttonLayoutParams);
      }
    });
  }

  /** 设置输出格式 **/
  private void setCompressFormat(String format) {
    // Matching ignores case: "png" gives PNG, "webp" gives WEBP, and any other value, or null,
    // gives JPEG.
    if (format == null) {
      cropImageView.setCompressFormat(Bitmap.CompressFormat.JPEG);
    } else {
      final String FORMAT_PNG = "PNG";
      String outputFormatUpCase = format.toUpperCase();
      switch (outputFormatUpCase) {
        case FORMAT_PNG:
          cropImageView.setCompressFormat(Bitmap.CompressFormat.PNG);
          break;

        case "WEBP":
          cropImageView.setCompressFormat(Bitmap.CompressFormat.WEBP);
          break;

        default:
          cropImageView.setCompressFormat(Bitmap.CompressFormat.JPEG);
          break;
      }
    }
  }

  @Override protected void initView(View view) {
    super.initView(view);
    // Stored before initViews, because initViews and the posted padding update both read
    // layoutBinding.
    this.layoutBinding = getBindingOrThrow();
    initViews();
    loadIntentParams();
  }

  @Override public void onClick(View v) {
    if (v.getId() == R.id.bt_ok) {
      // Checked before every crop, since startCrop runs on the view's executor.
      fixCropExecutor();
      cropImageView.startCrop(getOutputUri(), cropCallback, null);
    }
  }

  @Override public void onConfigurationChanged(Configuration newConfig) {
    // The navigation bar height can change with the configuration, so the paddings are recomputed.
    super.onConfigurationChanged(newConfig);
    // 适配折叠屏 布局可能变化 更新底部控件padding
    updateBottomPadding();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Puts back the request intent saved in onSaveInstanceState under the same key.
    if(savedInstanceState != null){
      setIntent((Intent) savedInstanceState.getParcelable("save_params_key"));
    }
  }

  @Override public void onDestroy() {
    // Only an executor this fragment created is shut down.
    if (executor != null) {
      executor.shutdown();
    }
    super.onDestroy();
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelable("save_params_key",getRequestIntent());
  }

  public Uri getOutputUri() {
    // Fallback target: a file named "cropped" in the app cache directory.
    final File output = new File(getContext().getCacheDir(), "cropped");
    return outputUri == null ? Uri.fromFile(output) : outputUri;
  }
}
