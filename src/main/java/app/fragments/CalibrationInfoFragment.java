/*
 * Shows a static calibration image: onCreateView inflates the layout, then onViewCreated finds the
 * image view and has Glide load the drawable into it.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.dalsatec.clinometer.R;

public class CalibrationInfoFragment extends Fragment {

    /**
     * Kept as a field, though only onViewCreated uses it.
     */
    private ImageView calibrationView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_info_about, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        calibrationView = view.findViewById(R.id.ivInfoCalibration);
        // Glide ties the load to the host from requireActivity(), so the request follows that
        // lifecycle rather than this view's.
        Glide.with(requireActivity()).load(R.drawable.calibration).into(calibrationView);
    }
}
