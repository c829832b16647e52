package com.pelritec.sdk.login;

import android.app.DialogFragment;

/**
 * Base of the SDK's dialog pages; a framework DialogFragment, so a plain Activity's
 * getFragmentManager() can show it.
 */
public class BaseDialogFragment extends DialogFragment {
}
