/*
 * Base for the business activities that gives subclasses the application object as an
 * InspectionApp.
 */
package com.weldevex.inspections.activity;

import android.os.Bundle;

import com.weldevex.base.activity.BaseActivity;
import com.weldevex.inspections.application.InspectionApp;

/**
 * 业务活动的基类：提供 InspectionApp
 */
public class CommonActivity extends BaseActivity {

	protected InspectionApp app;

	@Override
	protected void onCreateAfter(Bundle savedInstanceState) {
		// Set before delegating to super, so any code reached through the superclass call already
		// sees app.
		app = (InspectionApp) getAPP();
		super.onCreateAfter(savedInstanceState);
	}
}
