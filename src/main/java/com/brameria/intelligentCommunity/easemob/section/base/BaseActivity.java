package com.brameria.intelligentCommunity.easemob.section.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the chat screens that show the chat dialogs (section.dialog builders take it).
 */
public class BaseActivity extends AppCompatActivity {
}
