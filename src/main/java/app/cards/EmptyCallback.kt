package app.cards

/** A widget callback that does nothing: for widgets whose caller waits for no answer. */
object EmptyCallback : () -> Unit {
    override fun invoke() {}
}
