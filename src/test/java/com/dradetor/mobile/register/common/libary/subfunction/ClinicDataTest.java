/*
 * Fetches the clinic's news, classroom list and register table from the server started before each
 * test and checks how their rows are parsed. The fetchers report through a boolean callback,
 * collected in order so a second fetch is read at index 1. GetRegisterTable instead starts on
 * construction and reports to a Context that implements its Callback. A news fetch failed through
 * the stubs.down property must leave the earlier list and the data flag in place, and the last
 * test checks Bundle file descriptors.
 */
package com.dradetor.mobile.register.common.libary.subfunction;

import static com.dradetor.mobile.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.dradetor.mobile.TestSupport;
import com.dradetor.mobile.register.common.libary.adhelper.data.ADItem;
import com.dradetor.mobile.register.common.libary.data.NewsItem;
import com.dradetor.mobile.register.common.libary.data.RegisterItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClinicDataTest {
    private final List<Boolean> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Every test needs the server running before its first fetch starts.
        TestSupport.startServer();
    }

    @Test
    public void newsListReadsDateAndTitleRows() throws Exception {
        GetNewsList news = new GetNewsList();
        news.getData(results::add);
        waitFor(() -> !results.isEmpty());
        assertTrue(results.get(0));
        NewsItem first = news.getNewsItemList().get(0);
        assertEquals("2026/12/01", first.getDate());
        assertEquals("流感疫苗開打", first.getTitle());
    }

    @Test
    public void failedFetchKeepsTheOldListAndReportsFalse() throws Exception {
        GetNewsList news = new GetNewsList();
        news.getData(results::add);
        waitFor(() -> results.size() == 1);
        List<NewsItem> old = news.getNewsItemList();
        System.setProperty("stubs.down", "true");
        try {
            news.getData(results::add);
            waitFor(() -> results.size() == 2);
        } finally {
            System.clearProperty("stubs.down");
        }
        assertFalse(results.get(1));
        // The flag set by the first fetch stays true after the failure, unlike GetClinicHourList,
        // which clears it.
        assertTrue(news.isGetInternetData());
        assertEquals(old, news.getNewsItemList());
    }

    @Test
    public void classroomListHasThePlaceThenOneLinePerClass() throws Exception {
        GetClassroomList classroom = new GetClassroomList();
        classroom.getData(results::add);
        waitFor(() -> !results.isEmpty());
        assertTrue(results.get(0));
        // Three entries: the place first, then one per class, each class line starting with its
        // name and a semicolon.
        assertEquals(3, classroom.getClassroomList().size());
        assertTrue(classroom.getClassroomList().get(1).startsWith("新生兒照護;"));
    }

    public static class RegisterContext extends android.content.ContextWrapper implements GetRegisterTable.Callback {
        final List<Boolean> results = new ArrayList<>();

        RegisterContext() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void getRegisterTableDidFinish(boolean isSuccess) {
            results.add(isSuccess);
        }
    }

    @Test
    public void registerTableMapsRoomsAndStatuses() throws Exception {
        RegisterContext context = new RegisterContext();
        // Constructing the table starts the fetch; no other call is made before waiting.
        GetRegisterTable table = new GetRegisterTable(context);
        waitFor(() -> !context.results.isEmpty());
        assertTrue(context.results.get(0));
        List<RegisterItem> rows = table.getRegisterInfoLst();
        assertEquals(3, rows.size());
        assertEquals(12, rows.get(0).getNo());
        assertEquals(1, rows.get(0).getStatus());
        assertEquals(2, rows.get(1).getRoom());
        assertEquals(2, rows.get(1).getStatus());
        assertEquals(3, rows.get(2).getStatus());
        assertEquals("陳美玲", rows.get(2).getDoctorName());
        for (RegisterItem row : rows) {
            // toString and pares must round-trip: parsing the string gives an item with the same
            // string and the same room text.
            RegisterItem back = row.pares(row.toString());
            assertEquals(row.toString(), back.toString());
            assertEquals(row.getRoomString(), back.getRoomString());
        }
    }

    /** Half of all hash codes are odd; no item may claim a file descriptor for it. */
    @Test
    public void registerAndAdItemsInABundleClaimNoFileDescriptor() {
        // With 32 of each type, 64 items go in, so items with odd hash codes are all but sure to
        // be included.
        Bundle bundle = new Bundle();
        for (int i = 0; i < 32; i++) {
            bundle.putParcelable("register" + i, new RegisterItem());
            bundle.putParcelable("ad" + i, new ADItem());
        }
        assertFalse(bundle.hasFileDescriptors());
    }
}
