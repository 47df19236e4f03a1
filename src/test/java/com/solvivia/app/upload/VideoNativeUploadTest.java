/*
 * Drives VideoNativeUpload against the local test server from TestSupport and records every
 * callback in one list: a bean on success or the message on failure. One test uploads a real video
 * and a cover file and waits for success. The other feeds bad input, an unaccepted login and a
 * stopped server, and checks each failure message in order.
 */
package com.solvivia.app.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvivia.app.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class VideoNativeUploadTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();
    // 回调结果：成功时为 bean，失败时为消息
    private final List<Object> results = new ArrayList<>();
    private final UploadCallback callback = new UploadCallback() {
        @Override
        public void onSuccess(VideoUploadBean bean) {
            results.add(bean);
        }

        @Override
        public void onFailure(String msg) {
            results.add(msg);
        }
    };

    private VideoUploadBean bean(String video, String img) {
        VideoUploadBean bean = new VideoUploadBean();
        bean.setVideoPath(video);
        bean.setImgPath(img);
        return bean;
    }

    @Test
    public void uploadsVideoThenCover() throws Exception {
        File video = tmp.newFile("clip.mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        // The cover file is left empty; the test still expects the upload to succeed.
        VideoUploadBean bean = bean(video.getPath(), tmp.newFile("cover.jpg").getPath());
        VideoNativeUpload.getInstance().upload(bean, callback);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !results.isEmpty();
            }
        });
        assertEquals(bean, results.get(0));
        // The returned names keep the original file name after an underscore, such as
        // something_clip.mp4.
        assertTrue(bean.getVideoName().endsWith("_clip.mp4"));
        assertTrue(bean.getImgName().endsWith("_cover.jpg"));
    }

    /**
     * Waits until the list holds exactly n results, so each later check reads the entry that was
     * just added.
     */
    private void waitResults(final int n) throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return results.size() == n;
            }
        });
    }

    @Test
    public void everyFailureIsReported() throws Exception {
        String there = tmp.newFile("there.mp4").getPath();
        String gone = new File(tmp.getRoot(), "gone.jpg").getPath();
        VideoNativeUpload upload = VideoNativeUpload.getInstance();
        // These three failures are checked without waiting, so each one must be reported before
        // upload returns.
        upload.upload(null, callback);
        upload.upload(bean(gone, there), callback);
        upload.upload(bean(there, gone), callback);
        assertEquals("[上传失败, 上传的文件不存在, 上传的文件不存在]", results.toString());
        // 服务端拒绝（不认这个登录）和连不上服务端，也都回报失败
        TestSupport.signIn("20002");
        upload.upload(bean(there, there), callback);
        waitResults(4);
        assertEquals("请先登录", results.get(3));
        // With the server stopped the request cannot connect, and that is reported as the generic
        // upload failure.
        server.stop();
        upload.upload(bean(there, there), callback);
        waitResults(5);
        assertEquals("上传失败", results.get(4));
    }
}
