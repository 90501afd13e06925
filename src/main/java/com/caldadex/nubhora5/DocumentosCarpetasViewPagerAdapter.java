/*
 * Supplies the two pages of a ViewPager2, the documents tab at position 0 and the folders tab at
 * position 1, and lets the host activity reach either fragment to refresh its list.
 */
package com.caldadex.nubhora5;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class DocumentosCarpetasViewPagerAdapter extends FragmentStateAdapter {

    /**
     * Both fragments are created once with the adapter and returned by createFragment. After the
     * activity is recreated the pager shows the fragments it restored (tagged "f" + position), so
     * the getters return those when they exist.
     */
    private final FragmentActivity activity;
    private DocumentosCarpetasMisFragment documentosCarpetasMisFragment = new DocumentosCarpetasMisFragment();
    private DocumentosCarpetasMisCarpetasFragment documentosCarpetasMisCarpetasFragment = new DocumentosCarpetasMisCarpetasFragment();

    public DocumentosCarpetasViewPagerAdapter(FragmentActivity fa) {
        super(fa);
        activity = fa;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position){
        switch (position){
            case 0: return documentosCarpetasMisFragment;
            case 1: return documentosCarpetasMisCarpetasFragment;
            default:
                // getItemCount limits the pager to positions 0 and 1, so this branch runs only for
                // a position outside that range.
                throw new IllegalStateException("Unexpected position: " + position);
        }
    }

    @Override
    public int getItemCount() {
        return 2;
    }

    public DocumentosCarpetasMisFragment getDocumentosCarpetasMisFragment(){
        // The cast holds because position 0 only ever yields DocumentosCarpetasMisFragment. When
        // no fragment carries this tag yet, the field's instance is returned; if the pager has not
        // yet created its view, its adapter field is still null.
        Fragment shown = activity.getSupportFragmentManager().findFragmentByTag("f0");
        return shown != null ? (DocumentosCarpetasMisFragment) shown : documentosCarpetasMisFragment;
    }

    public DocumentosCarpetasMisCarpetasFragment getDocumentosCarpetasMisCarpetasFragment() {
        Fragment shown = activity.getSupportFragmentManager().findFragmentByTag("f1");
        return shown != null ? (DocumentosCarpetasMisCarpetasFragment) shown : documentosCarpetasMisCarpetasFragment;
    }
}
