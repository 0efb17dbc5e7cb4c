package com.welmedex.ecomapp.fragment

/** The exam flow's lens lookup: FindLensDecisionFragment, which its callers open with "IsInExamFlow" set. */
typealias ExamFindLensDecision = FindLensDecisionFragment
