/*
 * Walks the app's startup chain under Robolectric, following each started activity from the
 * launcher intent and printing the path, then the final screen's title and visible texts. Each
 * step builds the activity from the intent that started it, so extras carry over, and the walk
 * stops when an activity starts nothing.
 */
package com.app.add.connect.proud;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would: the manifest's launcher activity, then each activity that it
 * starts, and prints where it lands. Run by the README's start command; an example, not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = null;
        while (intent != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
            // An activity that finishes in onCreate, such as one that only forwards, is taken no
            // further through its lifecycle, as Android would not show it.
            if (!controller.get().isFinishing()) {
                controller.start().postCreate(null).resume().visible();
            }
            activity = controller.get();
            System.out.println("started " + type.getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
            // Only the next activity started is followed; null ends the walk.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("lands on: " + activity.getClass().getSimpleName());
        // Not every screen has an action bar, so the title is printed only when one exists.
        if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
            System.out.println("title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        }
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // getGlobalVisibleRect is false for views that are hidden or off screen, so only text a
        // user could see is printed.
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect()) && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
