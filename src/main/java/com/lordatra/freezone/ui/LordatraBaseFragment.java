package com.lordatra.freezone.ui;

import androidx.fragment.app.Fragment;

/**
 * Base of the free-zone fragments that the activity asks first about a back press.
 */
public abstract class LordatraBaseFragment extends Fragment {
    // Returns true when the fragment consumed the back press
    public abstract boolean onBackPressed();
}
