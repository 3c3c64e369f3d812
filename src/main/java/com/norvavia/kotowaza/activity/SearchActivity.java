/*
 * Search entry screen. The toolbar becomes an up-enabled action bar titled 検索, and both the
 * keyboard's editor action and the search button go through search(), which starts
 * SearchResultActivity with the typed text under "word".
 */
package com.norvavia.kotowaza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.norvavia.kotowaza.R;

/**
 * Takes a word and opens SearchResultActivity with it under "word".
 */
public class SearchActivity extends AppCompatActivity {
    private EditText word;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextAppearance(this, R.style.AppTheme_PopupOverlay);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("検索");
        word = findViewById(R.id.word);
        // Returning true consumes every editor action, including an Enter key event, so each one
        // starts a new result screen; an empty field is sent as an empty string.
        word.setOnEditorActionListener((view, actionId, event) -> search());
        findViewById(R.id.search_button).setOnClickListener(view -> search());
    }

    private boolean search() {
        Intent intent = new Intent(this, SearchResultActivity.class);
        intent.putExtra("word", word.getText().toString());
        startActivity(intent);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up simply finishes this screen, going back to whatever started it rather than to a
        // declared parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
