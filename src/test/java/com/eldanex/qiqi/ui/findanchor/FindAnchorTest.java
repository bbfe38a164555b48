package com.eldanex.qiqi.ui.findanchor;

import static com.eldanex.qiqi.ui.AppDriver.idleUntil;
import static com.eldanex.qiqi.ui.AppDriver.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.model.AnchorLoveBean;
import com.eldanex.qiqi.model.FindAnchorBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Set;

import standin.http.HomeApi;

/** J14: find an anchor among the cards and like her; upload a work of one's own. */
@RunWith(RobolectricTestRunner.class)
public class FindAnchorTest {

    private HomeApi.Store home;
    private long userId;

    @Before
    public void setUp() throws Exception {
        home = HomeApi.start();
        signIn("13800000090");
        userId = Long.parseLong(LoginState.getUserId());
    }

    @Test
    public void aLikedAnchorIsInTheLoveList() throws Exception {
        final FindAnchorActivity find = Robolectric.buildActivity(FindAnchorActivity.class).setup().get();
        idleUntil(() -> find.flingContainer.a.size() > 1);
        FindAnchorBean top = (FindAnchorBean) find.flingContainer.a.get(0);
        find.findViewById(R.id.fa_btn_like).performClick();
        idleUntil(() -> home.likedAnchors.containsKey(userId) && !home.likedAnchors.get(userId).isEmpty());
        Set<String> liked = home.likedAnchors.get(userId);
        assertEquals("[" + top.anchorId + "]", liked.toString());

        find.findViewById(R.id.qiqi_like_list_btn).performClick();
        final ListView loves = (ListView) find.homeMenu.findViewById(R.id.qiqi_like_list);
        idleUntil(() -> loves.getAdapter() != null && loves.getAdapter().getCount() == 1);
        ListAdapter adapter = loves.getAdapter();
        assertEquals(top.anchorId, String.valueOf(((AnchorLoveBean) adapter.getItem(0)).anchorId));
    }

    @Test
    public void aPhotoFromTheAlbumIsUploadedAsAWork() throws Exception {
        AnchorWorksActivity works = Robolectric.buildActivity(AnchorWorksActivity.class).setup().get();
        works.findViewById(R.id.title_button_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.localpicture).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(works).getNextStartedActivityForResult();

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "work.png");
        Files.write(photo.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 5, 6, 7, 8});
        ArrayList<BaseMedia> picked = new ArrayList<BaseMedia>();
        picked.add(new ImageMedia(photo.getAbsolutePath()));
        shadowOf(works).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(Boxing.EXTRA_RESULT, picked));
        idleUntil(() -> home.works.containsKey(userId) && !home.works.get(userId).isEmpty());
        assertEquals(1, home.works.get(userId).size());
    }
}
