/*
 * Gives a bare fragment layout with a toolbar whose white back arrow goes through the activity's
 * back handling. onCreateView inflates the binding, onViewCreated wires the toolbar, and
 * onDestroyView releases the binding. The binding can only be read between those two calls.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.databinding.TemplateBinding

class _TemplateFragment : Fragment()
{
  private var _binding: TemplateBinding? = null
  /**
   * Non-null access that throws when used outside the view's lifetime.
   */
  private val binding get() = _binding!!

  private var mPageName: String = "_TemplateFragment"
  private lateinit var mToolbar: Toolbar

  override fun onResume()
  {
    super.onResume()
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
  {
    super.onCreateView(inflater, container, savedInstanceState)
    _binding = TemplateBinding.inflate(layoutInflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?)
  {
    super.onViewCreated(view, savedInstanceState)

    // Done here rather than in onCreateView because the binding is guaranteed to exist by now.
    mToolbar = binding.templateToolbar
    (activity as MyActivity).setNavigationAsset(mToolbar, R.drawable.ic_back, R.color.white)
    mToolbar.setNavigationOnClickListener {
      requireActivity().onBackPressed()
    }
  }

  override fun onDestroyView()
  {
    super.onDestroyView()
    // Drops the reference so the fragment does not keep the destroyed view alive.
    _binding = null
  }
}
