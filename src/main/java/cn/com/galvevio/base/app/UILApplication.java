/*
 * Subclasses used as the application get the shared ImageLoader set up in onCreate, before any
 * screen requests an image.
 */
package cn.com.galvevio.base.app;

import cn.com.galvevio.app.LogBaseApplication;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * 启动时初始化Universal Image Loader的Application。
 */
public abstract class UILApplication extends LogBaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        initImageLoader();
    }

    /**
     * 磁盘缓存以MD5命名，后提交的任务先加载（列表滚动时先显示眼前的图片）。
     */
    private void initImageLoader() {
        // Loader threads run at priority 3 (5 minus 2), below normal. Only one decoded size per
        // image stays in memory, and the disk cache holds 50 × 1024 × 1024 = 52,428,800 bytes.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }
}
