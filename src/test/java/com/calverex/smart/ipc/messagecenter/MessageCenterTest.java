/*
 * Runs NewMessageCenterPresenter for the hall camera against reloaded cloud and message data. A
 * recording View keeps only what the presenter last sent to each callback. The default time zone
 * is UTC for each test and is put back afterwards, since the day lists and calendar dates checked
 * here assume UTC. The first test takes one presenter through the whole flow in order: load the
 * day, load the next page, filter by type, read the calendar, delete one filtered message, reload,
 * and go to the previous day. Each step idles the main looper so the answers reach the view before
 * the checks.
 */
package com.calverex.smart.ipc.messagecenter;

import android.os.Looper;

import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.bean.NmcClassifyTypeBean;
import com.calverex.smart.ipc.messagecenter.model.ICameraMessageCenterModel;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.presenter.NewMessageCenterPresenter;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.view.INewMessageCenterView;
import com.calverex.smart.stub.CloudStandIn;
import com.calverex.smart.stub.IpcMessageStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message centre's day list over the camera messages of ipc_messages.json: the types, a day
 * page by page, a type filter, the calendar, the day before, and deletion.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    private static final String HALL_CAMERA = "6c1a9f00c0ffee05";
    private static final long DEC_16 = 1765872300L;

    /**
     * Captured when the instance is built, before setUp changes the default, so tearDown can
     * restore the machine's zone.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final View view = new View();

    @Before
    public void setUp() {
        // Set before any presenter is created, so all the date handling in the test uses UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        CloudStandIn.reload();
        IpcMessageStandIn.reload();
        CloudStandIn.get().loginWithPhone("86", "13800000001", "Lin@2024");
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    private static void idle() {
        // Runs every task queued on the main looper, which is where the presenter's answers reach
        // the view.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> ids(List<CameraMessageBean> list) {
        return list.stream().map(CameraMessageBean::getId).collect(Collectors.toList());
    }

    @Test
    public void dayListFilterPagingCalendarAndDelete() {
        NewMessageCenterPresenter presenter = new NewMessageCenterPresenter(RuntimeEnvironment.getApplication(), HALL_CAMERA, view);
        // DEC_16 is the selected day; the load sends the type list and the first page of that day.
        presenter.loadInitialMessages(null, null, DEC_16);
        idle();
        assertEquals(Arrays.asList("Motion", "Sound", "Doorbell"),
                view.classify.stream().map(NmcClassifyTypeBean::getDescribe).collect(Collectors.toList()));
        // thirteen messages that day, ten a page, newest first
        assertEquals(10, view.list.size());
        assertEquals("m-1018", view.list.get(0).getId());
        // The next page goes to addMessageList, not updateMessageList, so view.added holds only
        // the three remaining messages; subList(1, 3) skips the first of them.
        presenter.queryMoreMessageDataList();
        idle();
        assertEquals(Arrays.asList("m-1002", "m-1001"), ids(view.added).subList(1, 3));
        // The presenter's own list holds both pages: 10 + 3 = 13.
        assertEquals(13, presenter.getCameraMessageList().size());

        // The type filter replaces the day list with the motion messages only; the result arrives
        // through updateMessageList.
        presenter.queryMessageDataListByClassify(Collections.singletonList("ipc_motion"), null);
        idle();
        assertEquals(Arrays.asList("m-1004", "m-1002", "m-1001"), ids(view.list));
        // the cloud keeps a video of the first event only
        assertTrue(view.list.get(2).isHasCloudVideo());
        assertFalse(view.list.get(1).isHasCloudVideo());

        // The answer is keyed by year and month as yyyyMM, listing the yyyyMMdd days that have
        // messages.
        presenter.queryCalendarData(2025, 12);
        idle();
        assertEquals(Arrays.asList("20251215", "20251216"), view.dates.get("202512"));

        // Edit mode must be set before switchDeleteMessageToList, which marks a message for
        // deletion.
        presenter.setSelectMode(ICameraMessageCenterModel.SelectModeEnum.EDIT);
        // Index 1 of the filtered list is m-1002.
        presenter.switchDeleteMessageToList(view.list.get(1));
        assertEquals(1, presenter.getWaitingDeleteMessageCount());
        presenter.deleteChooseMessages();
        idle();
        assertEquals(Boolean.TRUE, view.deleted);
        // The reload leaves m-1004 and m-1001, so the deleted m-1002 is gone and the motion filter
        // still holds.
        presenter.queryMessageListBySelectedDate(true);
        idle();
        assertEquals(Arrays.asList("m-1004", "m-1001"), ids(view.list));

        presenter.previousDay();
        idle();
        assertEquals(Collections.singletonList("m-1005"), ids(view.list));
        // Ends the presenter at the end of the flow.
        presenter.onDestroy();
    }

    @Test
    public void aCameraOutsideTheUsersHomesFailsAndAnEmptyDeletionIsRefused() {
        // This camera is not in any of the user's homes, so the query reports onQueryMessageFailed
        // once.
        NewMessageCenterPresenter stranger = new NewMessageCenterPresenter(RuntimeEnvironment.getApplication(), "6c1a9f00ffffffff", view);
        stranger.queryMessageDataList();
        idle();
        assertEquals(1, view.failures);

        NewMessageCenterPresenter presenter = new NewMessageCenterPresenter(RuntimeEnvironment.getApplication(), HALL_CAMERA, view);
        // Nothing has been marked, so the presenter answers deleteCallback(false).
        presenter.deleteChooseMessages();
        idle();
        assertEquals(Boolean.FALSE, view.deleted);
    }

    /**
     * Records the last value of each callback. list and added are copies, so later changes to the
     * presenter's own lists do not alter them. deleted stays null until deleteCallback runs, which
     * lets assertEquals tell 'no answer' apart from false.
     */
    private static class View implements INewMessageCenterView {
        List<CameraMessageBean> list = new ArrayList<>();
        List<CameraMessageBean> added = new ArrayList<>();
        List<NmcClassifyTypeBean> classify = new ArrayList<>();
        /**
         * Null until updateCalendarData is called.
         */
        Map<String, List<String>> dates;
        Boolean deleted;
        int failures;

        @Override
        public void showLoading() {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void updateCalendarData(Map<String, List<String>> dates) {
            this.dates = dates;
        }

        @Override
        public void updateClassifyData(List<NmcClassifyTypeBean> classifyTypes) {
            classify = classifyTypes;
        }

        @Override
        public void updateMessageList(List<CameraMessageBean> messages) {
            list = new ArrayList<>(messages);
        }

        @Override
        public void addMessageList(List<CameraMessageBean> messages) {
            added = new ArrayList<>(messages);
        }

        @Override
        public void onQueryMessageFailed() {
            failures++;
        }

        @Override
        public void deleteCallback(boolean success) {
            deleted = success;
        }
    }
}
