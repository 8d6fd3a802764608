package com.example.employee.guester;

import com.example.employee.R;
import com.example.employee.layout.TitleOnlyActivity;

/**
 * 指纹验证, opened before the wallet when the fingerprint lock is on; the screen shows only its title
 * bar.
 */
public class VerifyFingerActivity extends TitleOnlyActivity {
    public VerifyFingerActivity() {
        super(R.string.title_verify_finger);
    }
}
