/*
 * Detail screen for one mod. It reads position and who from its arguments, takes the full list
 * when who is 0 or the favorites list otherwise, and fills a ViewPager2 gallery, title and
 * description for the item at that position. The download button only swaps the buttons: it shows
 * a downloading state, then the install button after two seconds. Install checks whether a
 * specific package is installed. If so, it copies the item's asset file to external storage and
 * launches that package with an import URI; if not, it opens a store listing. Write permission is
 * requested on view creation unless a grant was recorded earlier.
 */
package com.almedex.radmod.ui.About;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import com.almedex.radmod.Adapter.ViewPAdapter;
import com.almedex.radmod.Application;
import com.almedex.radmod.R;
import com.almedex.radmod.models.MapData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class AboutFragment extends Fragment {

    private AboutViewModel aboutViewModel;
    LinearLayoutManager llm;
    ViewPAdapter padapter;
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION_WRITE = 1001;
    /**
     * Set only when the user grants the write request. It starts false in each new fragment
     * instance, so a fresh instance asks again.
     */
    private boolean permissionGranted;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The ViewModel is scoped to this fragment, so both lists are read when it is first
        // created and kept across configuration changes.
        aboutViewModel = ViewModelProviders.of(this).get(AboutViewModel.class);
        // Arguments must be present. Both ints default to 0 when a key is absent, so a missing who
        // selects the full list.
        int position = getArguments().getInt("position");
        int who = getArguments().getInt("who");
        View view = inflater.inflate(R.layout.fragment_about, container, false);

        final ScrollView scAbout = view.findViewById(R.id.scAbout);
        final TextView tvTitleAbout = view.findViewById(R.id.tvAboutTitle);
        final TextView tvDescAbout = view.findViewById(R.id.tvDescAbout);
        final ImageView ivBack = view.findViewById(R.id.ivBack);
        final Button download = view.findViewById(R.id.buttonDownload);
        final Button downloading = view.findViewById(R.id.buttonDownloading);
        final Button install = view.findViewById(R.id.buttonInstall);
        final ViewPager2 vp = view.findViewById(R.id.vp);

        // The two branches differ only in which LiveData they observe. The position must come from
        // the same list chosen here.
        if (who == 0) {
            aboutViewModel.getMapData().observe(getViewLifecycleOwner(), new Observer<List<MapData>>() {
                @Override
                public void onChanged(List<MapData> mapData) {
                    llm = new LinearLayoutManager(getContext());
                    // Declared final so the click handlers below capture this same item.
                    final MapData item = mapData.get(position);

                    padapter = new ViewPAdapter(getContext(), item.getImages());
                    // A fresh adapter is set each time the observed list changes.
                    vp.setAdapter(padapter);

                    tvDescAbout.setText(Application.loc.equalsIgnoreCase("ru") ? item.getDescRu() : item.getDescDef());
                    tvTitleAbout.setText(Application.loc.equalsIgnoreCase("ru") ? item.getTitleRu() : item.getTitleDef());

                    // The scroll view and back arrow are revealed only after data arrives.
                    scAbout.setVisibility(View.VISIBLE);
                    ivBack.setVisibility(View.VISIBLE);
                    ivBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Returns to the previous destination on the navigation back stack.
                            Navigation.findNavController(v).popBackStack();
                        }
                    });
                    download.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Visual sequence: download hides and downloading shows; after 2000 ms
                            // downloading hides and install appears.
                            download.setVisibility(View.GONE);
                            downloading.setVisibility(View.VISIBLE);
                            // Handler() with no Looper binds to the current thread's looper, here
                            // the main thread, so the delayed visibility changes run on the UI
                            // thread.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    downloading.setVisibility(View.GONE);
                                    install.setVisibility(View.VISIBLE);
                                }
                            }, 2000);
                        }
                    });
                    install.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // If the package is found, the file is copied and the app launched;
                            // otherwise a view intent opens the store page.
                            if (isPackageInstalled(getContext(), "com.mojang.minecraftpe")) {
                                copyAssets(item);
                            } else {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.mojang.minecraftpe")));
                            }
                        }
                    });
                }
            });
        } else {
            // Same wiring as the branch above, but reading from the favorites list.
            aboutViewModel.getMapDataFav().observe(getViewLifecycleOwner(), new Observer<List<MapData>>() {
                @Override
                public void onChanged(List<MapData> mapData) {
                    llm = new LinearLayoutManager(getContext());
                    // Here position indexes the favorites list, not the full list.
                    final MapData item = mapData.get(position);

                    padapter = new ViewPAdapter(getContext(), item.getImages());
                    vp.setAdapter(padapter);

                    tvDescAbout.setText(Application.loc.equalsIgnoreCase("ru") ? item.getDescRu() : item.getDescDef());
                    tvTitleAbout.setText(Application.loc.equalsIgnoreCase("ru") ? item.getTitleRu() : item.getTitleDef());

                    scAbout.setVisibility(View.VISIBLE);
                    ivBack.setVisibility(View.VISIBLE);
                    ivBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Navigation.findNavController(v).popBackStack();
                        }
                    });
                    download.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            download.setVisibility(View.GONE);
                            downloading.setVisibility(View.VISIBLE);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    downloading.setVisibility(View.GONE);
                                    install.setVisibility(View.VISIBLE);
                                }
                            }, 2000);
                        }
                    });
                    install.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isPackageInstalled(getContext(), "com.mojang.minecraftpe")) {
                                copyAssets(item);
                            } else {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.mojang.minecraftpe")));
                            }
                        }
                    });
                }
            });
        }
        // Asks for write access on every view creation until this instance records a grant.
        if(!permissionGranted){
            checkPermissions();
        }
        return view;
    }
    /**
     * Copies in 1 KB chunks until read returns -1. Each write uses the count actually read, so a
     * 300-byte last chunk writes only 300 bytes. Neither stream is closed here.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1){
            out.write(buffer, 0, read);
        }
    }

    /**
     * Copies the item's asset to external storage, then launches the target app with a URI that
     * points at that copy.
     */
    private void copyAssets(MapData item) {
        AssetManager assetManager = getContext().getAssets();
            // The relative name must have existing parent folders under external storage, or
            // opening fails with an IOException. Both streams are closed on success and failure.
            try (InputStream in = assetManager.open(item.getFile());
                 OutputStream out = new FileOutputStream(getExternalPath(item.getFile()))) {
                copyFile(in, out);
                Intent launchIntent = getContext().getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe");
                launchIntent.setAction(Intent.ACTION_VIEW);
                launchIntent.setType("file/*");
                // The URI is built from the external storage root and the same relative file name
                // used for the copy, so it names the file just written.
                launchIntent.setData(Uri.parse("minecraft://?=import="+Environment.getExternalStorageDirectory()+"/"+item.getFile()));
                startActivity(launchIntent);
            } catch(IOException e) {
                Log.e("tag", "Failed to copy asset file: " + item.getFile(), e);
                // Any IOException from opening, copying or writing is logged with the file name.
                // It then triggers a permission check, which requests write access if it is not
                // yet granted.
                checkPermissions();
            }
    }
    /**
     * Resolves the name against the external storage root; for example, "pack/a" becomes
     * root/pack/a.
     */
    private File getExternalPath(String file) {
        return new File(Environment.getExternalStorageDirectory(),file);
    }

    /**
     * Scans the package names of all installed applications and returns true on the first exact
     * match.
     */
    boolean isPackageInstalled(Context context, String packageName){
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            if (info.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }



    /**
     * Writable only when the state is exactly MEDIA_MOUNTED.
     */
    public boolean isExternalStorageWriteable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }
    /**
     * Readable also when the state is MEDIA_MOUNTED_READ_ONLY.
     */
    public boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Returns true only when storage is mounted writable and permission is already granted.
     * Otherwise it requests permission and returns false, or shows a long toast when storage is
     * unavailable. The callers here ignore the return value.
     */
    private boolean checkPermissions() {
        if(isExternalStorageReadable() && isExternalStorageWriteable()){
            if(ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED){
                // The result arrives asynchronously in onRequestPermissionsResult.
                requestPermissions(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, REQUEST_PERMISSION_WRITE);
                return false;
            }else{
                return true;
            }
        }else{
            Toast.makeText(getContext(), "Внешнее хранилище не доступно", Toast.LENGTH_LONG).show();
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only REQUEST_PERMISSION_WRITE is handled. An empty grantResults, which the platform
        // delivers when a request is interrupted, counts as a denial.
        switch(requestCode){
            case REQUEST_PERMISSION_WRITE:
                if(grantResults.length > 0 && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED){
                    // Recorded so later view creations in this instance skip the request.
                    permissionGranted = true;
                    Toast.makeText(getContext(), "Разрешения получены", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getContext(), "Необходимо дать разрешения", Toast.LENGTH_LONG).show();
                }
        }
    }
}
