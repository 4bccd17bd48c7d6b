public final class EmptyPlaceholder
{
}
