package com.weldaro.qschool;

import android.os.Bundle;

/**
 * The package list for live classes (class_type L), which MainActivity opens without arguments.
 */
public class FragmentLiveClass extends FragmentSubject {

    public FragmentLiveClass() {
        Bundle arg = new Bundle();
        arg.putString("class_type", "L");
        setArguments(arg);
    }
}
