/*
 * Lets the user pick one of fifteen named colors for the single setting named in the arguments,
 * highlights the current color, and returns the new pick as a fragment result. extractBundleValues
 * has to run before setSelectedColor and before any tap, because both rely on mCurrentKey and
 * mCurrentColor. A tap sends a result only if the tapped color differs from the current one, and
 * it returns to the previous screen either way. The result key is the same key that came in the
 * arguments, and the bundle carries the color under "EditedColor".
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.PbColorPickerBinding
import com.welmedex.ecomapp.utils.AndroidUtils
import com.welmedex.ecomapp.utils.BundleUtils

class PB_ColorPickerFragment : Fragment(), AnimateBack {
    /**
     * Set in onCreateView. The binding getter throws whenever this is null.
     */
    private var _binding: PbColorPickerBinding? = null
    private lateinit var mToolbar: Toolbar

    /**
     * Both fields stay null if the arguments hold none of the three recognized keys.
     */
    private var mCurrentColor: String? = null
    private var mCurrentKey: String? = null

    private val binding: PbColorPickerBinding
        get() = _binding!!

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    /**
     * Bus events reach this fragment only while it is resumed.
     */
    override fun onResume() {
        super.onResume()
        App.bus.register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = PbColorPickerBinding.inflate(layoutInflater, container, false)
        // This has to come before setSelectedColor and the click handlers, because they read the
        // values it sets.
        extractBundleValues()
        setSelectedColor(mCurrentColor)

        // Each row sends a lowercase token that matches one of the cases in setSelectedColor, so
        // the highlighted row and the reported color use the same names.
        binding.pureWhiteColorRow.setOnClickListener {
            handleColorTapped("purewhite")
        }

        binding.indigoColorRow.setOnClickListener {
            handleColorTapped("indigo")
        }

        binding.lightBlueColorRow.setOnClickListener {
            handleColorTapped("lightblue")
        }

        binding.mediumBlueColorRow.setOnClickListener {
            handleColorTapped("mediumblue")
        }

        binding.brightYellowColorRow.setOnClickListener {
            handleColorTapped("brightyellow")
        }

        binding.betterWayBlueColorRow.setOnClickListener {
            handleColorTapped("betterwayblue")
        }

        binding.greenColorRow.setOnClickListener {
            handleColorTapped("green")
        }

        binding.orangeColorRow.setOnClickListener {
            handleColorTapped("orange")
        }

        binding.redColorRow.setOnClickListener {
            handleColorTapped("red")
        }

        binding.textBlueColorRow.setOnClickListener {
            handleColorTapped("textblue")
        }

        binding.gray100ColorRow.setOnClickListener {
            handleColorTapped("gray100")
        }

        binding.gray200ColorRow.setOnClickListener {
            handleColorTapped("gray200")
        }

        binding.gray300ColorRow.setOnClickListener {
            handleColorTapped("gray300")
        }

        binding.gray400ColorRow.setOnClickListener {
            handleColorTapped("gray400")
        }

        binding.gray500ColorRow.setOnClickListener {
            handleColorTapped("gray500")
        }

        mToolbar = binding.pbColorPickerToolbar
        (activity as MyActivity).setNavigationAsset(mToolbar, R.drawable.ic_back, R.color.white)

        mToolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }

        return binding.root
    }

    private fun extractBundleValues() {
        // The first matching key wins, in the order listed. For example, arguments holding both
        // "LandingPageBackgroundColor" and "PersonalContentTextColor" edit the landing page color.
        // Without arguments, both fields stay null.
        arguments?.let { bundle ->
            when {
                bundle.containsKey("LandingPageBackgroundColor") -> {
                    mCurrentKey = "LandingPageBackgroundColor"
                    mCurrentColor = BundleUtils.getStringFromBundle(requireArguments(), "LandingPageBackgroundColor", "")
                }
                bundle.containsKey("PersonalContentBackgroundColor") -> {
                    mCurrentKey = "PersonalContentBackgroundColor"
                    mCurrentColor = BundleUtils.getStringFromBundle(requireArguments(), "PersonalContentBackgroundColor", "")
                }
                bundle.containsKey("PersonalContentTextColor") -> {
                    mCurrentKey = "PersonalContentTextColor"
                    mCurrentColor = BundleUtils.getStringFromBundle(requireArguments(), "PersonalContentTextColor", "")
                }
            }
        }
    }

    private fun handleColorTapped(color: String) {
        // The comparison ignores case. If the current color is "Indigo", tapping indigo only goes
        // back. Tapping red instead posts "red" under the incoming key. The `!!` on mCurrentColor
        // and mCurrentKey requires that extractBundleValues found a key.
        if (!color.equals(mCurrentColor!!.lowercase(), ignoreCase = true)) {
            setFragmentResult(mCurrentKey!!, bundleOf("EditedColor" to color))
        }
        requireActivity().onBackPressed()
    }

    private fun setSelectedColor(color: String?) {
        // A blank or unrecognized color leaves every row unhighlighted.
        if (!color.isNullOrBlank()) {
            when (color.lowercase()) {
                "purewhite" -> {
                    setColorRowSelected(binding.pureWhiteColorTextView, binding.pureWhiteColorRow)
                }
                "indigo" -> {
                    setColorRowSelected(binding.indigoColorTextView, binding.indigoColorRow)
                }
                "lightblue" -> {
                    setColorRowSelected(binding.lightBlueColorTextView, binding.lightBlueColorRow)
                }
                "mediumblue" -> {
                    setColorRowSelected(binding.mediumBlueColorTextView, binding.mediumBlueColorRow)
                }
                "brightyellow" -> {
                    setColorRowSelected(binding.brightYellowColorTextView, binding.brightYellowColorRow)
                }
                "betterwayblue" -> {
                    setColorRowSelected(binding.betterWayBlueColorTextView, binding.betterWayBlueColorRow)
                }
                "green" -> {
                    setColorRowSelected(binding.greenColorTextView, binding.greenColorRow)
                }
                "orange" -> {
                    setColorRowSelected(binding.orangeColorTextView, binding.orangeColorRow)
                }
                "red" -> {
                    setColorRowSelected(binding.redColorTextView, binding.redColorRow)
                }
                "textblue" -> {
                    setColorRowSelected(binding.textBlueColorTextView, binding.textBlueColorRow)
                }
                "gray100" -> {
                    setColorRowSelected(binding.gray100ColorTextView, binding.gray100ColorRow)
                }
                "gray200" -> {
                    setColorRowSelected(binding.gray200ColorTextView, binding.gray200ColorRow)
                }
                "gray300" -> {
                    setColorRowSelected(binding.gray300ColorTextView, binding.gray300ColorRow)
                }
                "gray400" -> {
                    setColorRowSelected(binding.gray400ColorTextView, binding.gray400ColorRow)
                }
                "gray500" -> {
                    setColorRowSelected(binding.gray500ColorTextView, binding.gray500ColorRow)
                }
            }
        }
    }

    private fun setColorRowSelected(textView: TextView, row: LinearLayout) {
        // The selected row shows indigo text on a light blue background, with an indigo check icon
        // at the end of the text.
        textView.setTextColor(requireContext().getColor(R.color.indigo))
        row.setBackgroundColor(requireContext().getColor(R.color.light_blue))
        textView.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            AndroidUtils.getTintedDrawable(R.drawable.ic_check, R.color.indigo),
            null
        )
    }
}
