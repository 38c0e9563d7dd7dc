/*
 * Hosts the package list for one class, passing the launching intent's extras straight to the
 * fragment so its request is filtered by them.
 */
package com.weldaro.qschool;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Shows FragmentSubject with this intent's extras (idstud, idclass, class_type) as its arguments.
 */
public class AllClassesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_classes);
        // Only a fresh start adds the fragment; after recreation the fragment manager restores the
        // existing one, so the list is not requested twice.
        if (savedInstanceState == null) {
            Fragment frg = new FragmentSubject();
            frg.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.container, frg).commit();
        }
    }
}
