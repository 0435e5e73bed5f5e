/*
 * Gives each subclass activity a baseApp field that holds the application object cast to
 * FormFieldsGlobal, assigned once super.onCreate has run.
 */
package com.solvivia;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.solvivia.Global.FormFieldsGlobal;

public abstract class BaseActivity extends AppCompatActivity
{
    FormFieldsGlobal baseApp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        baseApp = (FormFieldsGlobal) getApplication();
    }
}
