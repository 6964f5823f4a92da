/*
 * Robolectric tests for ExitAct. Each test commits a JSON string to the "Apps" shared preferences
 * under AppState.appsKey before building the activity, so that string is what the screen finds
 * when it is created. One test checks that the stored names fill a four-column grid in stored
 * order and that both the no and the yes button finish the activity. The other checks that empty
 * or cut-off JSON leaves the grid without an adapter and the screen open.
 */
package com.torretia.gardenphotoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torretia.gardenphotoeditor.AppState;
import com.torretia.gardenphotoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExitActTest {

    /**
     * Writes the JSON first, then builds the activity with setup(), which runs onCreate, onStart
     * and onResume, so the value must already be stored.
     */
    private ExitAct openWith(String json) {
        RuntimeEnvironment.getApplication().getSharedPreferences("Apps", Context.MODE_PRIVATE)
                .edit().putString(AppState.appsKey, json).commit();
        return Robolectric.buildActivity(ExitAct.class).setup().get();
    }

    @Test
    public void listsStoredAppsAndCloses() {
        ExitAct exit = openWith("{\"Apps\":[{\"name\":\"Roses\"},{\"name\":\"Tulips\"}]}");
        // Two children below prove that setup() has already laid the grid out, one row view per
        // stored entry.
        RecyclerView grid = exit.findViewById(R.id.recyclerView_id_cutp);
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getChildCount());
        // Roses comes first in the JSON, so it must be child 0; this checks that the order is
        // kept.
        assertEquals("Roses", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_app_name_cutp)).getText().toString());
        assertEquals("Tulips", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_app_name_cutp)).getText().toString());

        exit.findViewById(R.id.btn_no_cutp).performClick();
        assertTrue(exit.isFinishing());
        // Reopens with empty data, so the yes button is shown to finish the screen even when no
        // grid is filled.
        exit = openWith("");
        exit.findViewById(R.id.btn_yes_cutp).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void noOrBadDataLeavesNoGrid() {
        // Covers both an empty string and an object cut off right after the "Apps" key.
        for (String json : new String[]{"", "{\"Apps\":"}) {
            ExitAct exit = openWith(json);
            assertNull(((RecyclerView) exit.findViewById(R.id.recyclerView_id_cutp)).getAdapter());
            assertFalse(exit.isFinishing());
        }
    }
}
