/*
 * Shows a scrolling list of entries from the Firebase "Data" node whose "guarani" child starts
 * with "ng", each row filled with its guarani text, portugues text and image. onCreate reads the
 * saved sort choice, sets up the RecyclerView and builds the prefix query mRef, which the other
 * methods share. onStart attaches a live FirebaseRecyclerAdapter over mRef, and onStop detaches
 * whichever adapter is current, so the two calls stay paired. Submitting text in the action bar
 * search swaps in an adapter over an exact-match query derived from mRef.
 */
package com.dorvito.avaee.Alfabeto;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvito.avaee.Model;
import com.dorvito.avaee.R;
import com.dorvito.avaee.ViewHolder;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

public class ng extends AppCompatActivity {

    RecyclerView mRecyclerView;
    LinearLayoutManager mLayoutManager;
    FirebaseDatabase mFirebaseDatabase;
    /**
     * Built once in onCreate and read by both onStart and firebaseSearch, so it must exist before
     * either runs.
     */
    Query mRef;
    SharedPreferences mSharedPref;
    private AdView mAdView;
    private Query productQuery;


    public ng(){

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ng);

        getSupportActionBar();


        // When the "Sort" key is absent it defaults to "newest", so a fresh install takes the
        // first branch.
        mSharedPref = getSharedPreferences("SortSettings", Context.MODE_PRIVATE);
        String sorting = mSharedPref.getString("Sort", "newest");
        if (sorting.equals("newest")){
            mLayoutManager = new LinearLayoutManager(this);
            mLayoutManager.setReverseLayout (false);
            mLayoutManager.setStackFromEnd(false);

        }
        else if (sorting.equals("oldest")){

            // Reverse layout draws item 0 at the bottom and stacking from the end anchors the list
            // there, so rows read top-down in descending guarani order.
            mLayoutManager = new LinearLayoutManager(this);
            mLayoutManager.setReverseLayout (true);
            mLayoutManager.setStackFromEnd(true);
        }
                // recyclerview e variaveis
        mRecyclerView = findViewById(R.id.recyclerView);
        // Declares that adapter content changes never resize the RecyclerView itself, so updates
        // skip a full relayout.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The query below keeps guarani values from "ng" up to "ng" plus U+F8FF, a high
        // private-use character; "nga" falls inside, "nf" sorts before the start and "nh" past the
        // end bound.
        mFirebaseDatabase = FirebaseDatabase.getInstance();
        // entries whose "guarani" value starts with the prefix
        mRef = mFirebaseDatabase.getReference("Data").orderByChild("guarani").startAt("ng").endAt("ng"+"\uf8ff");



        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * The action bar's search hands its submitted text to firebaseSearch.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) item.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                firebaseSearch(query);
                // Only submission searches; returning false lets the SearchView finish its default
                // submit handling, and onQueryTextChange also returns false, so typing alone
                // leaves the list as it is.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Narrows mRef to guarani values equal to the lowercased text, so "NGA" looks up "nga". The
     * cast below relies on onStart having already installed a FirebaseRecyclerAdapter.
     */
    private void firebaseSearch(String searchText) {

        String query = searchText.toLowerCase();
        Query firebaseQuery = mRef.equalTo(query);

        // firebase recyclerAdapter
        FirebaseRecyclerAdapter<Model, ViewHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Model, ViewHolder>(Model.class, R.layout.row, ViewHolder.class, firebaseQuery){
            @Override
            protected void populateViewHolder(ViewHolder viewHolder, Model model, int position) {

                // The row receives the application context rather than the activity.
                viewHolder.setDetails(getApplicationContext(), model.getguarani(), model.getportugues(), model.getImage());

            }
        };
        // the list that it replaces stops listening to the database
        ((FirebaseRecyclerAdapter<?, ?>) mRecyclerView.getAdapter()).cleanup();
        //set adapter to recyclerview
        mRecyclerView.setAdapter(firebaseRecyclerAdapter);

    }
    /**
     * Runs each time the activity becomes visible, rebuilding the full prefix list and replacing
     * any search results shown before it stopped.
     */
    @Override
    protected void onStart(){
        super.onStart();



        // firebase recyclerAdapter
        FirebaseRecyclerAdapter<Model, ViewHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Model, ViewHolder>(Model.class, R.layout.row, ViewHolder.class, mRef){
            @Override
            protected void populateViewHolder(ViewHolder viewHolder, Model model, int position) {

                viewHolder.setDetails(getApplicationContext(), model.getguarani(), model.getportugues(), model.getImage());

            }
            //on click
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
                viewHolder.setOnClickListener(new ViewHolder.ClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The texts are read back from the clicked row's views, so they match what
                        // populateViewHolder wrote.
                        TextView guaraniTextView = view.findViewById(R.id.Guarani);
                        TextView portuguesTextView = view.findViewById(R.id.Portugues);
                        String tvGuarani = guaraniTextView.getText().toString();
                        String tvPortugues = portuguesTextView.getText().toString();

                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                    }
                });


                return viewHolder;
            }
        };
        //set adapter to recyclerview
        mRecyclerView.setAdapter(firebaseRecyclerAdapter);

    }

    @Override
    protected void onStop(){
        // Detaches the current adapter, whether it holds the full list or a search result.
        super.onStop();
        ((FirebaseRecyclerAdapter<?, ?>) mRecyclerView.getAdapter()).cleanup();
    }
}
