// Placeholder until the gateway init request issue lands: its real classes replace these.
package unnamed

interface DataRepository

class DataRepositoryImpl : DataRepository
