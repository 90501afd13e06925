package com.caldadex.nubhora5;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class DocumentosCarpetasViewPagerAdapter extends FragmentStateAdapter {

    /**
     * Both fragments are created once with the adapter and returned by createFragment. The getters
     * therefore return the same instances the pager shows.
     */
    private DocumentosCarpetasMisFragment documentosCarpetasMisFragment = new DocumentosCarpetasMisFragment();
    private DocumentosCarpetasMisCarpetasFragment documentosCarpetasMisCarpetasFragment = new DocumentosCarpetasMisCarpetasFragment();

    public DocumentosCarpetasViewPagerAdapter(FragmentActivity fa) {
        super(fa);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position){
        // Tab 0 is the document list and tab 1 the folder list. getItemCount must stay at 2 to
        // match this switch.
        switch (position){
            case 0: return documentosCarpetasMisFragment;
            case 1: return documentosCarpetasMisCarpetasFragment;
            default:
                throw new IllegalStateException("Unexpected position: " + position);
        }
    }

    @Override
    public int getItemCount() {
        return 2;
    }

    public DocumentosCarpetasMisFragment getDocumentosCarpetasMisFragment(){
        return documentosCarpetasMisFragment;
    }

    public DocumentosCarpetasMisCarpetasFragment getDocumentosCarpetasMisCarpetasFragment() {
        return documentosCarpetasMisCarpetasFragment;
    }
}
