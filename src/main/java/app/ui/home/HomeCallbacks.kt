package app.ui.home

import aris.hacker.launcher.ui.HomeActivity

/**
 * Kind 0 observes [HomeViewModel.homeState], kind 1 [HomeViewModel.textSize]; kind 2 is told
 * whether a keyboard shows and sets homeState.
 */
class HomeCallbacks(val home: HomeActivity, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            // A keyboard took part of the screen: keep the newest console line in view.
            0 -> if (value == 1) {
                home.binding?.consolePanel?.list?.post { home.logger.scrollToEnd() }
            }
            // Every console row takes the new size.
            1 -> home.homeAdapter.notifyDataSetChanged()
            else -> home.viewModel.homeState.value = if (value == true) 1 else 0
        }
    }
}
