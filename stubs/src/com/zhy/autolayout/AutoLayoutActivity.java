package com.zhy.autolayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for AutoLayout: the activity base class. This stand-in does no scaling of layout
 * sizes; it is a plain AppCompatActivity.
 */
public class AutoLayoutActivity extends AppCompatActivity {
}
