/*
 * An activity whose onCreate only calls the superclass and sets no layout.
 */
package com.calrevel.app

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class TvMainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
