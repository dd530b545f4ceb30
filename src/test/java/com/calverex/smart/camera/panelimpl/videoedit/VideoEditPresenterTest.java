/*
 * Drives VideoEditPresenter through a proxy view that records every callback in order, then
 * compares that record with the expected sequence. With a model file in place, an effect reports
 * four progress steps and then plays the converted clip; saving then copies the clip bytes into an
 * album folder. After CloudStandIn.reload(), the same effect fails without any progress being
 * reported. Each test builds its presenter through one helper that attaches the view, creates the
 * cache dir and sets the clip, in that order.
 */
package com.calverex.smart.camera.panelimpl.videoedit;

import android.app.Application;
import android.os.Looper;

import com.calverex.smart.camera.base.model.Panel;
import com.calverex.smart.camera.panelimpl.videoedit.presenter.VideoEditPresenter;
import com.calverex.smart.ipc.panel.api.videoedit.IVideoEditView;
import com.calverex.smart.ipc.panel.api.videoedit.VideoEffectType;
import com.calverex.smart.stub.CloudStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video edit screen (nothing in the tree opens it; the test stands in for its view): an effect
 * is run over the clip with the cloud's selected model and the clip with the effect is saved; a
 * user not signed in gets no model list, and the effect fails.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoEditPresenterTest {

    /**
     * Each entry is a method name followed by its argument list, for example
     * "onViewConvertProgress[0.25]"; calls with no arguments are just the name.
     */
    private final List<String> calls = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Writes the clip first so the presenter has a real file to read. It then attaches the
     * recording view, creates the cache dir and points the presenter at the clip. The saved video
     * is later compared with these same bytes.
     */
    private VideoEditPresenter presenter(File clip) throws Exception {
        Files.write(clip.toPath(), "clip bytes".getBytes());
        IVideoEditView view = (IVideoEditView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IVideoEditView.class}, (proxy, method, args) -> {
                    // When args is null, only the name is recorded. Otherwise
                    // Arrays.asList(...).toString() appends the values in square brackets.
                    calls.add(method.getName() + (args == null ? "" : Arrays.asList(args)));
                    return null;
                });
        VideoEditPresenter presenter = new VideoEditPresenter();
        presenter.attachView(view);
        presenter.createCacheDir(app);
        presenter.setOriginVideoData(clip.getPath());
        return presenter;
    }

    @Test
    public void effectWithTheSelectedModelThenSave() throws Exception {
        new Panel();
        File clip = new File(app.getFilesDir(), "clip.mp4");
        VideoEditPresenter presenter = presenter(clip);
        // The model file is written under the cache dir before the effect is selected, so a model
        // is there when the effect runs.
        File model = new File(app.getCacheDir(), "videoedit/model/3_person_seg");
        Files.write(model.toPath(), "model".getBytes());

        presenter.selectVideoEffect(app, VideoEffectType.VIDEO_EFFECT_TYPE_PERSON_SEGMENT);
        // The presenter's callbacks are posted to the main looper, and idle() runs them all before
        // the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The expected output path is the video cache, then "convert-", the effect's enum name, a
        // dash and the clip's file name.
        String converted = presenter.getVideoCache() + "/convert-VIDEO_EFFECT_TYPE_PERSON_SEGMENT-clip.mp4";
        // Progress comes in four equal steps of 0.25, bracketed by showing and hiding the convert
        // dialog, and ends with playback of the converted path.
        assertEquals(Arrays.asList("onViewShowConvertDialog", "onViewConvertProgress[0.25]", "onViewConvertProgress[0.5]",
                "onViewConvertProgress[0.75]", "onViewConvertProgress[1.0]", "onViewHideConvertDialog",
                "onViewStartPlayEffectVideo[" + converted + "]"), calls);

        calls.clear();
        File album = new File(app.getFilesDir(), "album");
        // The folder path is passed with a trailing slash and the file name is passed separately.
        presenter.downloadVideo(app, album.getPath() + "/", "saved.mp4");
        shadowOf(Looper.getMainLooper()).idle();
        // Only the first callback's position is fixed; the hide and success callbacks just have to
        // appear somewhere after it.
        assertEquals("onViewShowDownloadDialog", calls.get(0));
        assertTrue(calls.containsAll(Arrays.asList("onViewHideDownloadDialog", "onViewDownloadSuccess")));
        assertArrayEquals("clip bytes".getBytes(), Files.readAllBytes(new File(album, "saved.mp4").toPath()));
    }

    @Test
    public void notSignedInTheEffectFails() throws Exception {
        // With only a reload and no sign-in, the expected sequence has no progress at all: the
        // dialog shows, hides, and then the conversion fails.
        CloudStandIn.reload();
        VideoEditPresenter presenter = presenter(new File(app.getFilesDir(), "clip.mp4"));

        presenter.selectVideoEffect(app, VideoEffectType.VIDEO_EFFECT_TYPE_PERSON_SEGMENT);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onViewShowConvertDialog", "onViewHideConvertDialog", "onViewConvertFail"), calls);
    }
}
