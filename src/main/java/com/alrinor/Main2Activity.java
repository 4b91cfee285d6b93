/*
 * An activity whose creation step only calls the superclass and sets no content view of its own.
 */
package com.alrinor;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Main2Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    private void doGet(){
    }

}
