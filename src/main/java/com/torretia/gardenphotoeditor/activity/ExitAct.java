/*
 * Shows an exit confirmation screen with a grid of apps read from private preferences. The no
 * button returns to the previous screen, and the yes button closes the app's activities in this
 * task through finishAffinity.
 */
package com.torretia.gardenphotoeditor.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torretia.gardenphotoeditor.AppState;
import com.torretia.gardenphotoeditor.R;
import com.torretia.gardenphotoeditor.adapter.AppGridAdapter;
import com.torretia.gardenphotoeditor.util.AppInfo;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExitAct extends Activity {
    Button noButton, yesButton;
    private RecyclerView appRecyclerView;
    private AppGridAdapter appAdapter;
    private List<AppInfo> appList;
    private SharedPreferences preferences;

    /**
     * Reads a JSON object stored under AppState.appsKey in the Apps preferences, takes its Apps
     * array and maps it with Gson into AppInfo items for the grid. An empty stored value, or any
     * parse error (which is logged), leaves the grid without an adapter.
     */
    private void loadApps() {
        try {
            Gson gson = new Gson();
            String data = preferences.getString(AppState.appsKey, "");
            if (!data.equals("")) {
                JSONObject dataObject = new JSONObject(data);
                JSONArray array = dataObject.getJSONArray("Apps");
                appList = Arrays.asList(gson.fromJson(array.toString(), AppInfo[].class));

                // Four columns, laid out vertically and not reversed.
                appRecyclerView.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
                appAdapter = new AppGridAdapter(this, appList);
                appRecyclerView.setAdapter(appAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecit_activity_cutp);

        preferences = getSharedPreferences("Apps", MODE_PRIVATE);
        appRecyclerView = findViewById(R.id.recyclerView_id_cutp);
        noButton = findViewById(R.id.btn_no_cutp);
        yesButton = findViewById(R.id.btn_yes_cutp);

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity closes this activity and those below it in the task that share
                // its affinity.
                finishAffinity();
            }
        });

        loadApps();
    }
}
